/*
 * Lists important projects of the kind given by the "type" argument, and opens a detail page when
 * a row is tapped. Taps that ClickGuard marks as too fast are dropped. Other taps start
 * OnlineProjectDetailH5Activity with request code 0, carrying the row position. When that screen
 * returns RESULT_OK with a position, the row is removed from the adapter. loadData needs the view
 * set up in initViews.
 */
package com.fentavik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.onlineact.OnlineImportantProjectAdapter;
import com.fentavik.activity.onlineact.OnlineProjectDetailH5Activity;
import com.fentavik.utils.ClickGuard;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

public class MyOnlineImportantProjectFragment extends LazyBaseFragment {

    /**
     * 0 unless the "type" argument is present; passed to the adapter once in initViews.
     */
    private int projectType = 0;
    private OnlineImportantProjectAdapter adapter;
    private MyRefreshRecyclerView recyclerView;

    /**
     * The position goes out under "com.fentavik.int", the same key onActivityResult reads back to
     * know which row to remove.
     */
    private void openProjectDetail(String title, String url, String projectId, int detailType, int position) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("com.fentavik.string", url);
        intent.putExtra("id", projectId);
        intent.putExtra("type", detailType);
        intent.putExtra("com.fentavik.int", position);
        intent.setClass(getActivity(), OnlineProjectDetailH5Activity.class);
        // Request code 0 is the value onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read before inflating so initViews can pass it to the adapter; a missing argument
            // gives 0.
            projectType = arguments.getInt("type", 0);
        }

        rootView = inflater.inflate(R.layout.single_recyclerview, null, false);
    }

    @Override
    protected void loadData() {
        recyclerView.setRefresh(true);
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new OnlineImportantProjectAdapter(getActivity(), projectType);
        // Rapid repeat taps are dropped so that a double tap does not open two detail screens.
        adapter.setOnProjectClickListener((title, url, projectId, detailType, position) -> {
            if (!ClickGuard.isFastClick()) {
                openProjectDetail(title, url, projectId, detailType, position);
            }
        });
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED after going back, leaves the list unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The detail screen returns the row index to drop under "com.fentavik.int"; -1
                // means nothing to remove.
                int reMovePostition = data.getIntExtra("com.fentavik.int", -1);
                // Example: a detail screen opened from row 2 that returns 2 leads to reMove(2); a
                // missing extra gives -1 and nothing happens.
                if (reMovePostition != -1 && adapter != null) {
                    adapter.reMove(reMovePostition);
                }
            }
        }
    }
}
