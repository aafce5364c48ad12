/*
 * Shows a refreshable list of colleges using CollegeListAdapter, filtered by resourceType, which
 * is passed to the adapter as the industry type. If setResourceType runs before initViews, it only
 * stores the value, and initViews applies it. Once the adapter exists, a new type scrolls to the
 * top and starts a refresh. The lazy loadData step triggers the first refresh.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.CollegeListAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 *  所有高校
 */
public class ResCollegeFragment extends LazyBaseFragment {
    private MyRefreshRecyclerView recyclerView;

    private CollegeListAdapter adapter;

    private int resourceType=0;

    public int getResourceType() {
        return resourceType;
    }

    /**
     * 设置类型并刷新列表
     * @param resourceType 类型
     */
    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
        // Before initViews the adapter is null, so only the stored value changes, and initViews
        // applies it later.
        if(adapter!=null){
            recyclerView.moveToPosition(0);
            adapter.setIndustryType(resourceType);
            recyclerView.startRefresh();
        }
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.res_college_layout, null, false);
    }

    @Override
    protected void loadData() {
        // The first refresh happens here, in the lazy load step, rather than in initViews.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void initViews() {
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager layoutManager=new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter=new CollegeListAdapter(getActivity());
        // The type is set before initRecyclerView binds the adapter to the list.
        adapter.setIndustryType(resourceType);
        adapter.initRecyclerView(recyclerView);
    }


}
