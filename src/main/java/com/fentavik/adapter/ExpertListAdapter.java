/*
 * Lists experts page by page for MyRefreshRecyclerBaseAdapter. Each request to the expert-list
 * endpoint carries a page size, an industry filter and an expert-type filter, and the list is
 * taken from ResExpertResponse. Each row shows a face photo through FacePhotoLoader, an optional
 * location line, the name and the subject. A tap opens one of two detail screens, chosen by the
 * expert's type. The two setters turn filter positions into codes and should run before the next
 * request so that the parameters match the chosen filter.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.ExpertDetailActivity;
import com.fentavik.dictionary.ExpertTypes;
import com.fentavik.dictionary.IndustryDict;
import com.fentavik.holder.ExpertViewHolder;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.ResExpertResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.ResExpertInfo;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpertListAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Null until setIndustryType runs, and sent in requests as it is.
     */
    private String industryType;
    /**
     * Starts as "1", so requests carry an expert type even before setExpertType is called.
     */
    private String expertType = "1";

    public ExpertListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return ResExpertResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.expertListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int currentPage) {
        ResExpertResponse result = (ResExpertResponse) response;
        // A null response gives null; otherwise the data list is returned unchanged.
        return result != null ? result.data : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ResExpertInfo expert = (ResExpertInfo) mDataList.get(position);
        if (expert != null) {
            ExpertViewHolder expertHolder = (ExpertViewHolder) holder;
            // The FacePhotoLoader singleton loads the photo, with the holder's image view as the
            // target.
            FacePhotoLoader.getInstance().displayFacePhoto(expert.facePhoto, expertHolder.photo);
            // The line is hidden only when both parts are empty. Visibility is set in both
            // branches because a recycled holder may still be GONE from an earlier row. If only
            // one part is present, the joined text keeps the space, or the text null for a null
            // part.
            if (TextUtils.isEmpty(expert.province) && TextUtils.isEmpty(expert.city)) {
                expertHolder.address.setVisibility(View.GONE);
            } else {
                expertHolder.address.setVisibility(View.VISIBLE);
                expertHolder.address.setText(expert.province + " " + expert.city);
            }
            expertHolder.name.setText(expert.showName);
            expertHolder.works.setText(expert.subject);
            // The listener captures this row's expert, so a recycled holder opens the expert it
            // now shows.
            expertHolder.touchHelperItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startExpertDetail(expert);
                }
            });
        }
    }

    /**
     * The intent carries the numeric type, expertUserId and the whole object. Type 1 opens
     * ExpertDetailActivity; every other type resolves its activity class by name at run time.
     */
    private void startExpertDetail(ResExpertInfo expert) {
        Intent intent = new Intent();
        intent.putExtra("type", expert.expertType);
        intent.putExtra("id", expert.expertUserId);
        intent.putExtra("com.fentavik.content", expert);
        if (expert.expertType == 1) {
            intent.setClass(mContext, ExpertDetailActivity.class);
        } else {
            // Other expert types open a detail screen looked up by class name
            Class clazz = null;
            try {
                // If the class is not found, the stack trace is printed and startActivity still
                // runs, with an intent that has no target class set.
                clazz = Class.forName("com.fentavik.activity.AskExpertDetailActivity");
                intent.setClass(mContext, clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        mContext.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.experts_list_item, null, false);
        ExpertViewHolder holder = new ExpertViewHolder(view);
        return holder;
    }

    /**
     * Turns a filter position into IndustryDict.filterCodes[postion]. A position out of range
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setIndustryType(int postion) {
        industryType = IndustryDict.filterCodes[postion];
    }

    /**
     * Replaces the default "1" with ExpertTypes.codes[postion]. A position out of range throws.
     */
    public void setExpertType(int postion) {
        expertType = ExpertTypes.codes[postion];
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int currentPage) {
        // Ten experts per page. Both filter codes go with every page request.
        params.put("pageSize", "10");
        params.put("industryType", industryType);
        params.put("expertType", expertType);
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }
}
