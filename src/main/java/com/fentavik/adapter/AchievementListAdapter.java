/*
 * Backs a paged, refreshable list of research achievements. It gives its refreshing base adapter
 * the list URL, the response class, the page key and the request parameters, then takes the
 * achievement list out of each parsed page and binds each entry into a row. Filter setters store
 * codes chosen by list position, and onSetRequestParams reads those fields each time a request is
 * built, so a filter change takes effect from the next load. Tapping a row opens the detail screen
 * with that row's data.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.dictionary.IndustryDict;
import com.fentavik.dictionary.PatentTypes;
import com.fentavik.dictionary.ResearchStatus;
import com.fentavik.holder.AchievementViewHolder;
import com.fentavik.task.protocol.data.AchievementListResponse;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class AchievementListAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * Filter values that onSetRequestParams sends with every request; the first three are filled
     * in by the position-based setters below.
     */
    private String industryType;
    private String patentType;
    private String maturityLevel;
    private String collegeUserId;

    public AchievementListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    /**
     * Sends the id as text, a type flag of 0 and the whole info object under the content key;
     * putExtra accepts the object only because AchievementInfo is Serializable or Parcelable.
     */
    private void openAchievementDetail(AchievementInfo info) {
        Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", info.id + "");
        intent.putExtra("type", 0);
        intent.putExtra("com.fentavik.content", info);
        mContext.startActivity(intent);
    }

    /**
     * The position indexes the dictionary's filterCodes array, so position 0 stores
     * filterCodes[0]; a position outside the array throws ArrayIndexOutOfBoundsException.
     */
    public void setIndustryType(int position) {
        industryType = IndustryDict.filterCodes[position];
    }

    public void setPatentType(int position) {
        patentType = PatentTypes.filterCodes[position];
    }

    public void setMaturityLevel(int position) {
        maturityLevel = ResearchStatus.filterCodes[position];
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.tecListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return AchievementListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    /**
     * Casts to the achievement response and returns its data list, or null when no response came
     * back; the page index is not used.
     */
    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse baseResponse, int PageIndex) {
        ArrayList<AchievementInfo> dataList = null;
        AchievementListResponse baseResponse1 = (AchievementListResponse) baseResponse;
        if (baseResponse1 != null) {
            dataList = baseResponse1.data;
        }
        return dataList;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap, int PageIndex) {
        // Every page asks for 10 items and carries the current value of all four filter fields,
        // read at the moment the request is built.
        paramsMap.put("pageSize", "10");
        paramsMap.put("industryType", industryType);
        paramsMap.put("patentType", patentType);
        paramsMap.put("maturity", maturityLevel);
        paramsMap.put("collegeUserId", collegeUserId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are read from the base class's data list; a null entry leaves the view untouched.
        final AchievementInfo info = (AchievementInfo) mDataList.get(position);
        if (info != null) {
            AchievementViewHolder viewHolder = (AchievementViewHolder) holder;
            // The listener is set again on every bind and captures this bind's item, so a recycled
            // row opens the achievement it now shows.
            viewHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAchievementDetail(info);
                }
            });

            viewHolder.city.setText(info.city);
            viewHolder.province.setText(info.province);
            viewHolder.title.setText(info.title);
            viewHolder.maturity.setText(info.maturityDesc);
            viewHolder.type.setText(info.patentTypeDesc);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one item layout, so viewType is ignored here.
        View view = mInflater.inflate(R.layout.res_achievement_item_layout, null, false);
        AchievementViewHolder viewHolder = new AchievementViewHolder(view);
        return viewHolder;
    }
}
