/*
 * Shows the expert list in a pull-to-refresh recycler view, filtered by two indices that a parent
 * screen sets: an industry filter and an expert sort type. Once the adapter exists, each setter
 * stores its index, scrolls to the top, passes the index to the adapter and restarts the refresh.
 * Indices set earlier are applied in initViews.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.ExpertListAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

public class ResExpertFragment extends LazyBaseFragment {
	private MyRefreshRecyclerView recyclerView;
	private ExpertListAdapter adapter;
	private int sortIndex;
	private int filterIndex;

	public int getFilterIndex() {
		return filterIndex;
	}

	public void setFilterIndex(int index) {
		this.filterIndex = index;
		if (adapter != null) {
			recyclerView.moveToPosition(0);
			adapter.setIndustryType(index);
			recyclerView.startRefresh();
		}
	}

	@Override
	protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.res_expert_layout, null, false);
	}

	public int getSortIndex() {
		return sortIndex;
	}

	/**
	 * The parent reads this back through getSortIndex to decide whether its industry filter row is
	 * shown, so it stays in step with the adapter's expert type.
	 */
	public void setSortIndex(int index) {
		this.sortIndex = index;
		if (adapter != null) {
			recyclerView.moveToPosition(0);
			adapter.setExpertType(index);
			recyclerView.startRefresh();
		}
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
		adapter = new ExpertListAdapter(getActivity());
		adapter.setIndustryType(filterIndex);
		adapter.setExpertType(sortIndex);
		adapter.initRecyclerView(recyclerView);
	}

}
