/*
 * Shows one pull-to-refresh list for the user given by the "userId" argument, using
 * PersonalTecAdapter. inflateLayout reads the id and inflates the layout, initViews passes the id
 * to the adapter and attaches it to the recycler view, and loadData starts a refresh. These steps
 * must run in that order, because each one uses a value set by the one before it.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.personal.PersonalTecAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

public class PersonalTecFragment extends LazyBaseFragment {

    private MyRefreshRecyclerView recyclerView;
    private PersonalTecAdapter adapter = null;
    private String userId = "";

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // A missing key gives "", which is passed to the adapter unchanged.
        userId = getArguments().getString("userId", "");
        rootView = inflater.inflate(R.layout.personal_tec_fragment_layout, null, false);
    }

    @Override
    protected void loadData() {
        // Uses the recyclerView set in initViews.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PersonalTecAdapter(getActivity(), userId);
        adapter.initRecyclerView(recyclerView);
    }
}
