/*
 * A lazily loaded achievement list that keeps three filter values (category, patent type, sort
 * order) and feeds them to an AchievementListAdapter. A filter set before initViews is only
 * stored, and initViews copies it into the adapter it creates. A filter set afterwards also
 * scrolls the list to the top, updates the adapter and starts a new refresh. loadData only
 * switches the recycler view into refreshing.
 */
package com.fentavik.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.adapter.AchievementListAdapter;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;

/**
 * 成果转化列表
 *
 */
public class AchievementListFragment extends LazyBaseFragment {
    private AchievementListAdapter adapter = null;
    private MyRefreshRecyclerView recyclerView;
    //行业类型或分类（成果（专利）转化，原创作品，企业家服务，创投服务）
    private int category = 0;
    //成果（专利）转化的状态（0：无；1:专利；2,专有技术；3成熟技术）
    private int patentType = 0;
    //成果转化的排序（0:无；1支持数排序；2关注数排序；3赏金排序）
    private int sortOrder = 0;


    public int getCategory() {
        return category;
    }

    /**
     * While adapter is still null (initViews has not run), only the field changes and the value
     * waits for initViews. After that, the list jumps to position 0 before refreshing, so the new
     * results are shown from the top.
     */
    public void setCategory(int category) {
        this.category = category;
        if (adapter != null) {
            recyclerView.moveToPosition(0);
            adapter.setIndustryType(category);
            recyclerView.startRefresh();
        }
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent and attach set to false means the root's layout_ attributes
        // are not resolved against container.
        rootView = inflater.inflate(R.layout.res_achievement_layout, null, false);
    }

    public int getStatus() {
        return patentType;
    }

    /**
     * The status is passed to the adapter as the patent type; same null-adapter rule as
     * setCategory.
     */
    public void setStatus(int patentType) {
        this.patentType = patentType;
        if (adapter != null) {
            recyclerView.moveToPosition(0);
            adapter.setPatentType(patentType);
            recyclerView.startRefresh();
        }
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * The sort order reaches the adapter through setMaturityLevel. It follows the same
     * null-adapter rule as setCategory.
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        if (adapter != null) {
            recyclerView.moveToPosition(0);
            adapter.setMaturityLevel(sortOrder);
            recyclerView.startRefresh();
        }
    }

    @Override
    protected void loadData() {
        // Only turns on refreshing. The actual request comes from the adapter that initViews wired
        // to this view.
        recyclerView.setRefresh(true);
    }

    @Override
    protected void initViews() {
        // rootView must already be inflated here. The three filter values are copied into the
        // adapter before initRecyclerView, so the first load already uses any filters set earlier.
        recyclerView = (MyRefreshRecyclerView) rootView.findViewById(R.id.rv_com_recyclerview);
        AnimRFLinearLayoutManager linearLayoutManager = new AnimRFLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AchievementListAdapter(getActivity());
        adapter.setIndustryType(category);
        adapter.setPatentType(patentType);
        adapter.setMaturityLevel(sortOrder);
        adapter.initRecyclerView(recyclerView);
    }
}
