package com.fentavik.activity;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.adapter.InformationAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * The notices that the home tab's marquee runs through, as a paged list: the information list of
 * kind "notice" (InformationAdapter type 3), each notice opening its detail page.
 */
public class NoticeActivity extends SideTransitionBaseActivity {
    private MyRefreshRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBack(R.string.notice_list_title, R.layout.single_recyclerview, false, 0);
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        recyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        InformationAdapter adapter = new InformationAdapter(this, 3);
        adapter.initRecyclerView(recyclerView);
        // setRefresh only reaches a listener that is already set, so it runs after
        // initRecyclerView. It opens the header and asks for the first page.
        recyclerView.setRefresh(true);
    }
}
