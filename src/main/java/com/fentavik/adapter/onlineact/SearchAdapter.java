/*
 * Searches the important projects page by page. Each request carries the search key, which is
 * empty when null, and the three filter values last stored by setFilter. Rows show the project
 * name and its field text, with the state column blank. A tap opens OnlineProjectDetailH5Activity
 * with the name as title, the numeric ID as text and detail type 1.
 */
package com.fentavik.adapter.onlineact;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.onlineact.OnlineProjectDetailH5Activity;
import com.fentavik.protocol.data.OnlineImportantProjectListResponse;
import com.fentavik.protocol.data.mode.OnlineImportantProjectListInfo;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.protocol.ProtocolConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of the important projects, searched by the search key and narrowed by the
 * achievement level, form and field filters; a row opens the project's detail.
 */
public class SearchAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * These start empty, so a first load runs without limits before any filter is chosen.
     */
    private String achievementLevel = "";
    private String cgxs = "";
    private String cplyly = "";

    public SearchAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    /**
     * Empty values set no limit.
     */
    public void setFilter(String achievementLevel, String cgxs, String cplyly) {
        // The values are stored as given, null included, and are used at the next
        // onSetRequestParams call.
        this.achievementLevel = achievementLevel;
        this.cgxs = cgxs;
        this.cplyly = cplyly;
    }

    @Override
    public String onGetUrl() {
        return ProtocolConfig.getInstance().onlineImportantProjectListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return OnlineImportantProjectListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        params.put("pageSize", "10");
        params.put("keyword", searchKey == null ? "" : searchKey);
        // Unlike keyword, these three get no null-to-empty replacement, so they are sent exactly
        // as setFilter left them.
        params.put("achievementLevel", achievementLevel);
        params.put("cgxs", cgxs);
        params.put("cplyly", cplyly);
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        OnlineImportantProjectListResponse result = (OnlineImportantProjectListResponse) response;
        return result != null ? result.data : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineRowHolder rowHolder = (OnlineRowHolder) holder;
        final OnlineImportantProjectListInfo info = (OnlineImportantProjectListInfo) mDataList.get(position);
        rowHolder.nameText.setText(info.tecname);
        rowHolder.descText.setText(info.lingyuStr);
        // The state column stays empty in this list.
        rowHolder.stateText.setText("");
        rowHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OnlineProjectDetailH5Activity.class);
                intent.putExtra("title", info.tecname);
                // ID is numeric and is sent as text. Type 1 marks an important project, where
                // OnlineProjectAdapter sends 0, and no page address is put, unlike in that
                // adapter.
                intent.putExtra("id", String.valueOf(info.ID));
                intent.putExtra("type", 1);
                intent.putExtra("com.fentavik.int", -1);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnlineRowHolder(mInflater.inflate(R.layout.online_row_item, parent, false));
    }
}
