/*
 * Lazily loaded, refreshable list of the user's activities of one kind, given by the actionType
 * argument. The adapter fills the list, and a successful sign-up result starts a fresh refresh.
 */
package com.fentavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.BaseActivity;
import com.fentavik.fair.adapter.MyActionAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 我的活动列表 fragment
 * 
 */

public class MyActionFragment extends LazyBaseFragment {
    private int actionType;
    private MyRefreshRecyclerView recyclerView;



    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.my_action_fragment, container, false);
        // Read here because initViews, which runs next, passes it to the adapter; a missing key
        // reads as 0.
        actionType = getArguments().getInt("actionType");
    }

    @Override
    protected void loadData() {
        // Called once the page is both built and visible; turning refresh on starts the first
        // load.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives this fragment and the kind, then binds itself to the recycler view.
        MyActionAdapter myActionAdapter = new MyActionAdapter(getContext(), this, actionType);
        myActionAdapter.initRecyclerView(recyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the sign-up request code refreshes; other results are
        // ignored.
        if (requestCode == BaseActivity.REQUIRE_INTERNT_SIGN_UP && resultCode == getActivity().RESULT_OK) {
            recyclerView.startRefresh();
        }
    }

}
