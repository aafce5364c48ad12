/*
 * Shows one pull-to-refresh list of online activities. initViews finds the recycler view, gives it
 * an animated linear layout manager, and lets OnlineActAdapter attach itself to the view. loadData
 * then starts a refresh, so initViews must run before loadData.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.onlineact.OnlineActAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 线上活动
 */
public class MyOnlineActListFragment extends LazyBaseFragment {

    private OnlineActAdapter adapter;
    private MyRefreshRecyclerView recyclerView;

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.single_recyclerview, null, false);
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Built only after the layout manager is set, so the adapter attaches to a view that can
        // already lay out rows.
        adapter = new OnlineActAdapter(getActivity());
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void loadData() {
        // The first load comes from the refresh call, so nothing is fetched until loadData runs.
        recyclerView.setRefresh(true);
    }
}
