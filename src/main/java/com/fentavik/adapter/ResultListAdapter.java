/*
 * Shows one of three kinds of college-related lists, chosen by listType: achievements, experts or
 * research institutes. The same listType value selects the request URL, the response class, the
 * row layout, how each row is bound and which detail activity a tap opens, so every switch must
 * agree on the same numbering. collegeUserId is sent with every page request and passed on to the
 * institute detail screen. A listType outside 1 to 3 makes the URL, response type and view holder
 * null.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.CollegeResearchDetailActivity;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.holder.AchievementViewHolder;
import com.fentavik.holder.ExpertViewHolder;
import com.fentavik.holder.MechanismViewHolder;
import com.fentavik.task.protocol.data.AchievementListResponse;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.ResExpertResponse;
import com.fentavik.task.protocol.data.ResearchInstituteResponse;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.ResExpertInfo;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ResultListAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * listType 1表示科技成果 2表示专家 3表示研究机构
     */
    private int listType = 0;
    /**
     * Sent as a request parameter on every page and forwarded when an institute detail is opened.
     */
    private String collegeUserId;

    /**
     * listType is fixed for the adapter's life; the matching layout, URL and parser are chosen
     * from it on every call.
     */
    public ResultListAdapter(Context context, String collegeUserId, int listType) {
        super(context, context.getString(R.string.no_data_tip));
        this.collegeUserId = collegeUserId;
        this.listType = listType;
    }

    /**
     * A null entry binds nothing; empty text fields are set to "" so a recycled holder does not
     * keep an earlier expert's values.
     */
    private void bindExpertView(final ExpertViewHolder viewHolder, final ResExpertInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.showName)) {
                viewHolder.name.setText(info.showName);
            } else {
                viewHolder.name.setText("");
            }
            if (!TextUtils.isEmpty(info.subject)) {
                viewHolder.works.setText(info.subject);
            } else {
                viewHolder.works.setText("");
            }
            // The address row shows when either part is present and joins them with one space,
            // e.g. province "X" and city "Y" show as "X Y".
            if (!TextUtils.isEmpty(info.province) || !TextUtils.isEmpty(info.city)) {
                viewHolder.address.setVisibility(View.VISIBLE);
                viewHolder.address.setText(info.province + " " + info.city);
            } else {
                viewHolder.address.setVisibility(View.GONE);
            }
            // Expert images go through displayFacePhoto, while the other kinds use loadImage.
            FacePhotoLoader.getInstance().displayFacePhoto(info.facePhoto, viewHolder.photo);

            viewHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExpertDetail(info);
                }
            });
        }
    }

    /**
     * Fills the four text fields, clearing each one when the matching field is empty, and makes
     * the whole row layout open the institute detail.
     */
    private void bindInstituteView(final MechanismViewHolder holder, final ResearchInstituteResponse.ResearchInstituteInfor info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.labName)) {
                holder.title.setText(info.labName);
            } else {
                holder.title.setText("");
            }
            if (!TextUtils.isEmpty(info.labScale)) {
                holder.number.setText(info.labScale);
            } else {
                holder.number.setText("");
            }
            if (!TextUtils.isEmpty(info.labLevel)) {
                holder.institutionalLevel.setText(info.labLevel);
            } else {
                holder.institutionalLevel.setText("");
            }
            if (!TextUtils.isEmpty(info.labSubject)) {
                holder.focusOnResearchAreas.setText(info.labSubject);
            } else {
                holder.focusOnResearchAreas.setText("");
            }
            // Loads the institute image with loadImage, with no empty-URL check before the call.
            FacePhotoLoader.getInstance().loadImage(info.facePhoto, holder.photo);

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openInstituteDetail(info);
                }
            });
        }
    }

    /**
     * The five text fields are each cleared to "" when empty, so recycled holders show no stale
     * values.
     */
    private void bindAchievementView(final AchievementViewHolder holder, final AchievementInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.title)) {
                holder.title.setText(info.title);
            } else {
                holder.title.setText("");
            }
            if (!TextUtils.isEmpty(info.maturityDesc)) {
                holder.maturity.setText(info.maturityDesc);
            } else {
                holder.maturity.setText("");
            }
            if (!TextUtils.isEmpty(info.patentTypeDesc)) {
                holder.type.setText(info.patentTypeDesc);
            } else {
                holder.type.setText("");
            }
            if (!TextUtils.isEmpty(info.province)) {
                holder.province.setText(info.province);
            } else {
                holder.province.setText("");
            }
            if (!TextUtils.isEmpty(info.city)) {
                holder.city.setText(info.city);
            } else {
                holder.city.setText("");
            }
            holder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAchievementDetail(info);
                }
            });
        }
    }

    /**
     * Besides the id it passes collegeUserId, the lab name and image, so the detail screen
     * receives these with the id.
     */
    private void openInstituteDetail(ResearchInstituteResponse.ResearchInstituteInfor infor) {
        Intent intent = new Intent(mContext, CollegeResearchDetailActivity.class);
        intent.putExtra("id", infor.id);
        intent.putExtra("userId", collegeUserId);
        intent.putExtra("showName", infor.labName);
        intent.putExtra("facePhoto", infor.facePhoto);
        mContext.startActivity(intent);
    }

    /**
     * Sends the id as a String with type 0 and the whole entry, which uses the putExtra overload
     * for Serializable or Parcelable values.
     */
    private void openAchievementDetail(AchievementInfo info) {
        Intent intent = new Intent(mContext, ResultsAndDemandsDetailActivity.class);
        intent.putExtra("id", info.id + "");
        intent.putExtra("type", 0);
        intent.putExtra("com.fentavik.content", info);
        mContext.startActivity(intent);
    }

    /**
     * Uses type 1 and the expert's user id rather than a row id, plus the whole entry object.
     */
    private void openExpertDetail(ResExpertInfo info) {
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.putExtra("id", info.expertUserId);
        intent.putExtra("com.fentavik.content", info);
        intent.setClass(mContext, ExpertDetailActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast for each kind must match the holder that onCreateViewHolder built for the same
        // listType.
        switch (listType) {
            case 1:
                bindAchievementView((AchievementViewHolder) viewHolder, (AchievementInfo) mDataList.get(position));
                break;
            case 2:
                bindExpertView((ExpertViewHolder) viewHolder, (ResExpertInfo) mDataList.get(position));
                break;
            case 3:
                bindInstituteView((MechanismViewHolder) viewHolder, (ResearchInstituteResponse.ResearchInstituteInfor) mDataList.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No holder is created for a listType outside 1 to 3.
        RecyclerView.ViewHolder vh = null;
        switch (listType) {
            case 1:
                View achievementLayout = mInflater.inflate(R.layout.res_achievement_item_layout, parent, false);
                vh = new AchievementViewHolder(achievementLayout);
                break;
            case 2:
                View expertLayout = mInflater.inflate(R.layout.experts_list_item, parent, false);
                vh = new ExpertViewHolder(expertLayout);
                break;
            case 3:
                View instituteLayout = mInflater.inflate(R.layout.mechanism_list_item, parent, false);
                vh = new MechanismViewHolder(instituteLayout);
                break;

        }
        return vh;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        // The parser class returned here decides the concrete type cast in onRefreshData.
        switch (listType) {
            case 1:
                return AchievementListResponse.class;
            case 2:
                return ResExpertResponse.class;
            case 3:
                return ResearchInstituteResponse.class;
            default:
                return null;
        }
    }

    @Override
    public String onGetUrl() {
        // Each kind has its own list endpoint; all share the parameters set in onSetRequestParams.
        switch (listType) {
            case 1:
                return ApiUrls.tecListUrl;
            case 2:
                return ApiUrls.collegeExpertListUrl;
            case 3:
                return ApiUrls.collegeLabListUrl;
            default:
                return null;
        }
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int page) {
        // All three kinds return null for a null response or null data.
        switch (listType) {
            case 1:
                AchievementListResponse achievementResult = (AchievementListResponse) response;
                // Unlike kinds 2 and 3, an empty achievement list is returned as is rather than
                // turned into null.
                if (achievementResult != null && achievementResult.data != null) {
                    return achievementResult.data;
                }
                break;
            case 2:
                ResExpertResponse expertResult = (ResExpertResponse) response;
                // data is checked for null here, as in kind 1.
                if (expertResult != null && expertResult.data != null && expertResult.data.size() != 0) {
                    return expertResult.data;
                }
                break;
            case 3:
                ResearchInstituteResponse instituteResult = (ResearchInstituteResponse) response;
                if (instituteResult != null && instituteResult.data != null && instituteResult.data.size() != 0) {
                    return instituteResult.data;
                }
                break;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> requestParams, int page) {
        // The same college filter and page size of 10 are sent for all three kinds.
        requestParams.put("collegeUserId", collegeUserId);
        requestParams.put("pageSize", "10");
    }
}
