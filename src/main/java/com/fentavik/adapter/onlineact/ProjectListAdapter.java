/*
 * Lists all online activities page by page, ten at a time, sending the date filter as time and the
 * search key as keyword; either one becomes an empty string when null. Rows show the logo, the
 * name and the time span. A tap opens OnlineActDetailH5Activity with the activity's eid.
 * setDateFilter only stores the value, which is read when onSetRequestParams next runs.
 */
package com.fentavik.adapter.onlineact;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.onlineact.OnlineActDetailH5Activity;
import com.fentavik.protocol.data.AllOnlineActListResponse;
import com.fentavik.protocol.data.mode.AllOnlineActListInfo;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.protocol.ProtocolConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of the online activities, narrowed by the start-time filter and the search key; a
 * row opens the activity's detail page.
 */
public class ProjectListAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * "" for no limit, "2021" for a year or "2021-03" for a month of the start time.
     */
    private String dateFilter = "";

    public ProjectListAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    /**
     * Accepts null, which onSetRequestParams sends as an empty value, the same as no limit.
     */
    public void setDateFilter(String date) {
        dateFilter = date;
    }

    @Override
    public String onGetUrl() {
        return ProtocolConfig.getInstance().onlineActListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return AllOnlineActListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        params.put("pageSize", "10");
        params.put("time", dateFilter == null ? "" : dateFilter);
        params.put("keyword", searchKey == null ? "" : searchKey);
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        AllOnlineActListResponse result = (AllOnlineActListResponse) response;
        return result != null ? result.data : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActHolder actHolder = (ActHolder) holder;
        final AllOnlineActListInfo info = (AllOnlineActListInfo) mDataList.get(position);
        // The logo goes through loadImage, not through displayFacePhoto as user photos do.
        FacePhotoLoader.getInstance().loadImage(info.logo, actHolder.logoImage);
        actHolder.nameText.setText(info.ename);
        // An empty end time shows the start time alone; otherwise the two are joined, so begin A
        // and end B give "A 至 B". TextUtils.isEmpty also treats a null end time as empty.
        actHolder.timeText.setText(TextUtils.isEmpty(info.eendtime) ? info.ebegintime
                : info.ebegintime + " 至 " + info.eendtime);
        // The click handler keeps the info of this bind, so the eid it sends matches the row on
        // screen.
        actHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OnlineActDetailH5Activity.class);
                intent.putExtra("id", info.eid);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActHolder(mInflater.inflate(R.layout.online_act_list_item, parent, false));
    }

    /**
     * Static, so it holds no reference to the adapter; its private fields are still reachable from
     * the enclosing adapter.
     */
    private static class ActHolder extends RecyclerView.ViewHolder {
        private ImageView logoImage;
        private TextView nameText;
        private TextView timeText;

        ActHolder(View view) {
            super(view);
            logoImage = (ImageView) view.findViewById(R.id.iv_logo);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
