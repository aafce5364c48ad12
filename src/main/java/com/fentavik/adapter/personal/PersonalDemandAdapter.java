/*
 * Pages through one user's published demands from the same endpoint as PersonalTecAdapter. It
 * differs only in the type parameter TYPE_DEMAND, the empty-list tip and the fields bound. The
 * entries come nested in the response's data.data and are shown in AchievementViewHolder, reusing
 * its result slots: the trade goes in type, the description in maturity and the price range in
 * province, with city left blank.
 */
package com.fentavik.adapter.personal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.holder.AchievementViewHolder;
import com.fentavik.task.protocol.data.AllSearchResponse;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.GetUserTecWithPageResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人主页：需求列表，the demands a user published, from the same space entries as his results.
 */
public class PersonalDemandAdapter extends MyRefreshRecyclerBaseAdapter {
    /** The user whose page this is; the request's own userId is the logged-in user. */
    private String userId;

    public PersonalDemandAdapter(Context context, String userId) {
        super(context, context.getString(R.string.personal_no_demand_tip));
        this.userId = userId;
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.getUserTecWithPageUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetUserTecWithPageResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageNo";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        params.put("targetUserId", userId);
        // Taken from PersonalTecAdapter so that both type codes live in one place.
        params.put("type", PersonalTecAdapter.TYPE_DEMAND);
        params.put("pageSize", "10");
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        GetUserTecWithPageResponse result = (GetUserTecWithPageResponse) response;
        // Both levels are checked: a null response or a null outer data gives null instead of a
        // NullPointerException.
        return result == null || result.data == null ? null : result.data.data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.res_achievement_item_layout, null, false);
        return new AchievementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AllSearchResponse.TecInfo demand = (AllSearchResponse.TecInfo) mDataList.get(position);
        AchievementViewHolder demandHolder = (AchievementViewHolder) holder;
        demandHolder.title.setText(demand.tecName);
        demandHolder.type.setText(demand.trade);
        demandHolder.maturity.setText(demand.descript);
        // The format string receives minPrice and then maxPrice.
        demandHolder.province.setText(mContext.getString(R.string.personal_price_range, demand.minPrice, demand.maxPrice));
        // Cleared because the shared row layout has a city slot that demands do not use.
        demandHolder.city.setText("");
    }
}
