/*
 * Shows one kind of search result in a pull-to-refresh recycler view. The search type must be set
 * before initViews, because it reaches the adapter only when initViews builds the adapter.
 */
package com.fentavik.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.search.SearchResultAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.AnimRFRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

@SuppressLint("ValidFragment")
public class SearchTypeFragment extends LazyBaseFragment {
	private MyRefreshRecyclerView recyclerView;
	private SearchResultAdapter searchAdapter;
	private String searchType = "";

	/**
	 * Empties the adapter, allows pulling at both ends and starts a refresh; it needs initViews to
	 * have run, because searchAdapter is null before that.
	 */
	public void clearAndRefresh() {
		searchAdapter.clear();
		recyclerView.setMode(AnimRFRecyclerView.Mode.PULL_REFRESH_BOTH);
		recyclerView.setRefresh(true);
	}

	@Override
	protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.single_recyclerview, null, false);
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	/**
	 * Only stores the keyword in the adapter; nothing reloads until a refresh such as
	 * clearAndRefresh runs.
	 */
	public void search(String keyword) {
		searchAdapter.setSearchKey(keyword);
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
		searchAdapter = new SearchResultAdapter(getActivity(), this.searchType);
		searchAdapter.initRecyclerView(recyclerView);
		searchAdapter.setNoDataImg(R.drawable.img_empty);
	}
}
