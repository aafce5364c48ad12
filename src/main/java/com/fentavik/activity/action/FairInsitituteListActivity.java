/*
 * Shows a refreshable list for one fair, driven by CollegeExpertAdapter. onCreate reads the
 * status, fair id and title from the intent extras and closes the screen if there are none. It
 * then sets the layout and builds the list.
 */
package com.fentavik.activity.action;

import android.os.Bundle;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.fair.adapter.CollegeExpertAdapter;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/***
 * 沙龙高校列表
 */
public class FairInsitituteListActivity extends SideTransitionBaseActivity {

    private MyRefreshRecyclerView recyclerView;
    private int status;
    private String fairId;
    private String title;

    /**
     * Uses a linear layout with 1dp dividers; the adapter gets the fair id, status and title and
     * attaches itself to the view, and setRefresh(true) comes last, once the adapter is in place.
     */
    private void initRecyclerView() {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_fair_inisitute);
        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(FairInsitituteListActivity.this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new com.cydario.rfview.decoration.DividerItemDecoration(this, manager.getOrientation(), false, ScreenUtils.dpToPx(1.0F)));
        CollegeExpertAdapter adapter = new CollegeExpertAdapter(FairInsitituteListActivity.this, fairId, status, title);
        adapter.initRecyclerView(recyclerView);
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys give 0 for status and null for the strings; only a missing extras
            // bundle ends the screen.
            status = extras.getInt("com.fentavik.status");
            fairId = extras.getString("com.fentavik.fairId");
            title = extras.getString("title");
        } else {
            finish();
            return;
        }

        setContentViewWithTitleAndBack(R.string.fair_insitute_list_title, R.layout.fair_inisitute_list_activity, false, 0);
        initRecyclerView();
    }

}
