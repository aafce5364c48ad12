/*
 * Pages through service-mall entries for MyRefreshRecyclerBaseAdapter. It names the
 * getMallZhuanLiUrl endpoint, sends pagesize, uses pageindex as the page key and takes the list
 * from GetServiceMallListResponse. The private ServiceMallHolder looks up a container and four
 * text views once per inflated row. onBindViewHolder fills those views from a ServiceMallInfo and
 * writes an empty string for any missing value. Tapping the container opens TecDetailActivity with
 * the entry's id and a fixed type tag.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.hall.TecDetailActivity;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.GetServiceMallListResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceMallListAdapter extends MyRefreshRecyclerBaseAdapter {

    public ServiceMallListAdapter(Context context) {
        super(context, context.getResources().getString(R.string.no_data_tip));
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetServiceMallListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.getMallZhuanLiUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int currentPage) {
        GetServiceMallListResponse result = (GetServiceMallListResponse) response;
        // A null response and a null data list both give null. A list that is present but empty is
        // returned as it is.
        return result != null && result.data != null
                ? result.data
                : null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int currentPage) {
        // Ten entries per page. This key is spelled in lowercase and is sent exactly as written.
        params.put("pagesize", "10");
    }

    @Override
    public String onGetPageParameterKey() {
        // Lowercase page key, matching the spelling used for pagesize.
        return "pageindex";
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes mDataList holds ServiceMallInfo entries. A null entry leaves the
        // holder's earlier text in place.
        final GetServiceMallListResponse.ServiceMallInfo info = (GetServiceMallListResponse.ServiceMallInfo) mDataList.get(position);
        if (info != null) {
            ServiceMallHolder serviceMallHolder = (ServiceMallHolder) holder;
            // Writing "" for a missing title clears text left by whatever row the holder showed
            // before. The same pattern repeats for leixing, jiaoyifangshi and mature below.
            if (!TextUtils.isEmpty(info.title)) {
                serviceMallHolder.titleView.setText(info.title);
            } else {
                serviceMallHolder.titleView.setText("");
            }
            if (!TextUtils.isEmpty(info.leixing)) {
                serviceMallHolder.typeView.setText(info.leixing);
            } else {
                serviceMallHolder.typeView.setText("");
            }
            // A null jiaoyifangshi object is treated like an empty name.
            if (info.jiaoyifangshi != null && !TextUtils.isEmpty(info.jiaoyifangshi.name)) {
                serviceMallHolder.transactionView.setText(info.jiaoyifangshi.name);
            } else {
                serviceMallHolder.transactionView.setText("");
            }
            if (!TextUtils.isEmpty(info.mature)) {
                serviceMallHolder.matureView.setText(info.mature);
            } else {
                serviceMallHolder.matureView.setText("");
            }

            ((ServiceMallHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TecDetailActivity.class);
                    // The id is sent as a string, e.g. 42 becomes "42", together with the constant
                    // tag "tec".
                    intent.putExtra("com.fentavik.tecId", info.id + "");
                    intent.putExtra("com.fentavik.tecType", "tec");
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * Caches the container and the four text views of one row, so binding never calls
     * findViewById. The outer adapter reads the private fields directly.
     */
    private class ServiceMallHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView titleView;
        private TextView typeView;
        private TextView transactionView;
        private TextView matureView;

        public ServiceMallHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_item);
            titleView = (TextView) view.findViewById(R.id.tv_service_mall_list_item_title);
            typeView = (TextView) view.findViewById(R.id.tv_service_mall_list_item_leixing);
            transactionView = (TextView) view.findViewById(R.id.tv_service_mall_list_item_jiaoyifangshi);
            matureView = (TextView) view.findViewById(R.id.tv_service_mall_list_item_mature);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row layout parameters suited to the
        // RecyclerView, while leaving the attaching to the RecyclerView.
        View view = mInflater.inflate(R.layout.service_mall_list_item, parent, false);
        ServiceMallHolder holder = new ServiceMallHolder(view);
        return holder;
    }

}
