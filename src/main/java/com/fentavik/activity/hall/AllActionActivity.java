/*
 * Shows a refreshable list of activities built by ActionListAdapter, with two image buttons laid
 * over it. One button opens the customer-service chat page in ServerActivity with a title. The
 * other scrolls smoothly back to the first row. Returning from the login screen reloads the list
 * so it reflects the signed-in state.
 */
package com.fentavik.activity.hall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentavik.R;
import com.fentavik.activity.ServerActivity;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.adapter.ActionListAdapter;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

public class AllActionActivity extends SideTransitionBaseActivity implements View.OnClickListener {

    private MyRefreshRecyclerView recyclerView;

    private ActionListAdapter adapter;

    private ImageView serviceButton;

    private ImageView topButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("haixia".equals("haixia")) {
            setContentViewWithTitleAndBack(getResources().getString(R.string.on_line_fair), R.layout.all_action_activity, false,
                    R.id.ll_all_action);
        } else {
            setContentViewWithTitleAndBack(getResources().getString(R.string.science_innovate_fair), R.layout.all_action_activity, false,
                    R.id.ll_all_action);
        }
        initView();
    }

    private void initView() {
        serviceButton = (ImageView) findViewById(R.id.iv_service);
        topButton = (ImageView) findViewById(R.id.iv_top);
        // Both buttons share this activity as their click listener, and onClick tells them apart
        // by view id.
        serviceButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        recyclerView = (MyRefreshRecyclerView) findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(this);
        // The layout manager is set before the adapter attaches itself to the list.
        recyclerView.setLayoutManager(manager);
        adapter = new ActionListAdapter(this);
        adapter.initRecyclerView(recyclerView);
        // Turned on after the adapter is attached, so any refresh it starts has an adapter to load
        // into.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // INTENT_TO_LOGIN triggers a reload whatever the result code; the null check covers a
        // result arriving before initView.
        if (requestCode == INTENT_TO_LOGIN) {
            if (recyclerView != null) {
                recyclerView.startRefresh();
            }
        }
    }

    private void openService() {
        Intent intent = new Intent();
        intent.setClass(this, ServerActivity.class);
        // The chat URL travels under the "com.fentavik.string" key, with the page title as a
        // separate extra.
        intent.putExtra("com.fentavik.string", ApiUrls.kfChatUrl);
        intent.putExtra("title", getString(R.string.service));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_service:
                openService();
                break;
            case R.id.iv_top:
                // Guards against a click reaching this handler before the list view has been found
                // in initView.
                if (recyclerView != null) {
                    recyclerView.smoothToPosition(0);
                }
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
