/*
 * Shows a pull-to-refresh list of online projects of the kind given by the "type" argument, and
 * supports keyword search. initViews builds the adapter with that type, and loadData starts the
 * first refresh. search clears the list, stores the keyword in the adapter, turns on both pull
 * directions and reloads. search needs initViews to have run, because it uses the adapter and
 * view.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.onlineact.OnlineProjectAdapter;
import com.cydario.rfview.AnimRFRecyclerView;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 在线项目列表页面
 */
public class OnlineProjectListFragment extends LazyBaseFragment {

    /**
     * 0 unless the "type" argument is present; read once before the adapter is built.
     */
    private int type = 0;

    private OnlineProjectAdapter adapter;
    private MyRefreshRecyclerView recyclerView;

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        Bundle extras = getArguments();
        if (extras != null) {
            // Read here because initViews builds the adapter with this value; absent means 0.
            type = extras.getInt("type", 0);
        }

        rootView = inflater.inflate(R.layout.single_recyclerview, null, false);
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new OnlineProjectAdapter(getActivity(), type);
        adapter.initRecyclerView(recyclerView);
    }

    @Override
    protected void loadData() {
        recyclerView.setRefresh(true);
    }

    /**
     * 提交搜索关键词
     *
     * @param key
     */
    public void search(String key) {
        // Cleared first so rows from the previous query are not shown together with the new
        // results.
        adapter.clear();
        adapter.setSearchKey(key);

        // Turns on both pull directions before the reload begins.
        recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
        recyclerView.setRefresh(true);
    }
}
