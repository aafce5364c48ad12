/*
 * Backs a paged, refreshable list of colleges. It gives its refreshing base adapter the college
 * list URL, the response class, the page key and a page size with an industry filter. It then
 * binds each parsed college into a row with photo, name, subject, counts and location. Tapping a
 * row opens the college detail screen.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.CollegeDetailActivity;
import com.fentavik.dictionary.IndustryDict;
import com.fentavik.holder.CollegeViewHolder;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.ResCollegeBaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.CollegeInfo;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CollegeListAdapter extends MyRefreshRecyclerBaseAdapter {

    private String industryType;

    public CollegeListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    /**
     * The detail screen gets the college user id as its id extra, plus the whole info object under
     * the content key.
     */
    private void openCollegeDetail(CollegeInfo info) {
        Intent intent = new Intent(mContext, CollegeDetailActivity.class);
        intent.putExtra("id", info.collegeUserId);
        intent.putExtra("com.fentavik.content", info);
        mContext.startActivity(intent);
    }

    /**
     * Maps a filter list position to its industry code through IndustryDict.filterCodes; the
     * stored code is read when the next request is built.
     */
    public void setIndustryType(int position) {
        industryType = IndustryDict.filterCodes[position];
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.collegeListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return ResCollegeBaseResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse baseResponse, int PageIndex) {
        // Returns the parsed college list, or null when no response arrived; the page index is not
        // used.
        ArrayList<CollegeInfo> dataList = null;
        ResCollegeBaseResponse baseResponse1 = (ResCollegeBaseResponse) baseResponse;
        if (baseResponse1 != null) {
            dataList = baseResponse1.data;
        }
        return dataList;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap, int PageIndex) {
        // Page size is fixed at 10, and the current industry code goes with every request.
        paramsMap.put("pageSize", "10");
        paramsMap.put("industryType", industryType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CollegeInfo info = (CollegeInfo) mDataList.get(position);
        if (info != null) {
            CollegeViewHolder viewHolder = (CollegeViewHolder) holder;
            // Re-registered on each bind so a recycled row opens the college it currently shows.
            viewHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCollegeDetail(info);
                }
            });
            // The shared loader singleton is given the photo reference and the target ImageView.
            FacePhotoLoader.getInstance().displayFacePhoto(info.facePhoto, viewHolder.icon);
            viewHolder.name.setText(info.collegeName);
            viewHolder.researchField.setText(info.subject);
            viewHolder.achievementNum.setText(info.tecNum);
            // Appending "" passes text to setText, so a number is never read as a string resource
            // id.
            viewHolder.expertNum.setText(info.expertNum + "");
            viewHolder.testNum.setText(info.labNum + "");
            viewHolder.province.setText(info.province);
            viewHolder.city.setText(info.city);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One item layout serves every row.
        View view = mInflater.inflate(R.layout.res_college_item_layout, null, false);
        return new CollegeViewHolder(view);
    }
}
