/*
 * Shows one fair's list as projects, demands or experts, chosen by the "type" extra. onCreate
 * reads the fair id, title, status, type and username from the intent, gives up without a fair id,
 * and sets the title for the type. initRecyclerView then builds the adapter for that type, lets it
 * set itself up on the list and asks for the first load. Project and demand rows call openDetail,
 * which forwards the stored fields; the expert adapter gets the status but no row listener here.
 */
package com.fentavik.activity.action;

import android.content.Intent;
import android.os.Bundle;

import com.cydario.rfview.manager.AnimRFLinearLayoutManager;
import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.fair.adapter.ActionExpertListAdapter;
import com.fentavik.fair.adapter.ActionProjectListAdapter;
import com.fentavik.fair.adapter.ActionRequireListAdapter;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;

/**
 * A fair's list of projects (type 1, the default; with "username", only that user's projects),
 * demands (type 2) or experts (type 3). A row opens ActionRequireDetailActivity with the same type.
 */
public class ActionProjectListActivity extends SideTransitionBaseActivity {
    private MyRefreshRecyclerView recyclerView;
    private String fairId;
    private String title;
    private int status;
    private int type;

    /**
     * Sends on the fair id, status, title and type under the keys the detail page reads, so it
     * picks the same kind of detail request; id is the clicked row's id.
     */
    private void openDetail(int id) {
        Intent intent = new Intent(this, ActionRequireDetailActivity.class);
        intent.putExtra("com.fentavik.fairId", fairId);
        intent.putExtra("com.fentavik.int", id);
        intent.putExtra("com.fentavik.status", status);
        intent.putExtra("com.fentavik.title", title);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void initRecyclerView(String username) {
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // One dp thick, with no divider after the last row (the false argument).
        recyclerView.addItemDecoration(new com.cydario.rfview.decoration.DividerItemDecoration(this, manager.getOrientation(), false, ScreenUtils.dpToPx(1.0F)));
        if (type == 2) {
            ActionRequireListAdapter adapter = new ActionRequireListAdapter(this, fairId);
            adapter.setOnRequireClickListener(new ActionRequireListAdapter.OnRequireClickListener() {
                @Override
                public void onItemClick(int id) {
                    openDetail(id);
                }
            });
            adapter.initRecyclerView(recyclerView);
        } else if (type == 3) {
            new ActionExpertListAdapter(this, fairId, status).initRecyclerView(recyclerView);
        } else {
            ActionProjectListAdapter adapter = new ActionProjectListAdapter(this, fairId, username);
            adapter.setOnProjectClickListener(new ActionProjectListAdapter.OnProjectClickListener() {
                @Override
                public void onItemClick(int id) {
                    openDetail(id);
                }
            });
            adapter.initRecyclerView(recyclerView);
        }
        // Runs only after an adapter has been set up, so the first load has somewhere to go.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fairId = intent.getStringExtra("com.fentavik.fairId");
        // Nothing can be listed without a fair id; the return also keeps the layout from being
        // built.
        if (fairId == null) {
            finish();
            return;
        }
        title = intent.getStringExtra("com.fentavik.title");
        status = intent.getIntExtra("com.fentavik.status", 0);
        // Any value other than 2 or 3 falls through to the project list, e.g. 5 shows projects.
        type = intent.getIntExtra("type", 1);
        String username = intent.getStringExtra("username");
        int titleRes = type == 2 ? R.string.fair_demand_list : type == 3 ? R.string.fair_expert_list : R.string.fair_project_list;
        setContentViewWithTitleAndBack(titleRes, R.layout.action_project_list_activity, false, 0);
        // A missing username is passed as an empty string, so the project adapter never receives
        // null.
        initRecyclerView(username == null ? "" : username);
    }
}
