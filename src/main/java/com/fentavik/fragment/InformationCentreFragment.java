/*
 * Lists information-centre items of one kind in a refreshable recycler view. inflateLayout reads
 * the "type" argument, initViews hands that type to an InformationAdapter that attaches itself to
 * the list, and loadData starts a refresh.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.InformationAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

public class InformationCentreFragment extends LazyBaseFragment {
    private MyRefreshRecyclerView recyclerView;
    private int type;

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.information_centre_fragment, container, false);
        // Must be read here, before initViews builds the adapter, and requires the fragment to be
        // created with a "type" argument.
        type = getArguments().getInt("type");
    }

    @Override
    protected void loadData() {
        recyclerView.setRefresh(true);
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        InformationAdapter informationAdapter = new InformationAdapter(getContext(), type);
        informationAdapter.initRecyclerView(recyclerView);
    }
}
