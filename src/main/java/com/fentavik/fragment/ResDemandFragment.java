/*
 * Shows the demand list in a pull-to-refresh recycler view, filtered by an industry index that a
 * parent screen sets through setFilterIndex. The adapter reads the index when the view is built
 * and again on each later change, after which the list scrolls to the top and reloads.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.DemandListAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

public class ResDemandFragment extends LazyBaseFragment {
	private MyRefreshRecyclerView recyclerView;
	private DemandListAdapter adapter;
	private int filterIndex;

	public int getFilterIndex() {
		return filterIndex;
	}

	/**
	 * Before initViews has created the adapter, only the index is stored; initViews hands it to
	 * the adapter later.
	 */
	public void setFilterIndex(int filterIndex) {
		this.filterIndex = filterIndex;
		if (adapter != null) {
			recyclerView.moveToPosition(0);
			adapter.setIndustryType(filterIndex);
			recyclerView.startRefresh();
		}
	}

	@Override
	protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.res_demand_layout, null, false);
	}

	@Override
	protected void loadData() {
		recyclerView.setRefresh(true);
	}

	@Override
	protected void initViews() {
		recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
		final AnimRFLinearLayoutManager manager = new AnimRFLinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(manager);
		adapter = new DemandListAdapter(getActivity());
		adapter.setIndustryType(filterIndex);
		adapter.initRecyclerView(recyclerView);
	}

}
