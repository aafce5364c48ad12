/*
 * Shows the offline event list in a single refreshable recycler view. The adapter is handed the
 * view to wire itself in, and setRefresh(true) is then called once at creation.
 */
package com.fentavik.activity.offline;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.adapter.OfflineListAdapter;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 线下活动列表
 */
public class OfflineListActivity extends SideTransitionBaseActivity {

    private MyRefreshRecyclerView recyclerView;


    private void setupList() {
        recyclerView = (MyRefreshRecyclerView) this.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        OfflineListAdapter adapter = new OfflineListAdapter(this);
        adapter.initRecyclerView(recyclerView);

        // This is called only after initRecyclerView has attached the adapter.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTitleAndBack(R.string.offline_activity, R.layout.single_recyclerview, false, 0);

        setupList();
    }

}
