/*
 * Lists important projects page by page, sending the type fixed in the constructor with each
 * request so that one class serves both lists. Rows reuse OnlineRowHolder for the project name,
 * the company and the contact. Taps are not handled here. They go to an OnProjectClickListener
 * with the title, an empty url, the id as text, detail type 1 and the row position, which leaves
 * the navigation to the screen.
 */
package com.fentavik.adapter.onlineact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.protocol.data.MyOnlineImportantProjectListResponse;
import com.fentavik.protocol.data.mode.MyOnlineImportantProjectListInfo;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.protocol.ProtocolConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of the user's important projects: those he follows (type 0) or those recommended to
 * him (type 1); a row hands its project to the click listener.
 */
public class OnlineImportantProjectAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Set once in the constructor and never changed, so switching to the other type needs a new
     * adapter.
     */
    private int type;
    private OnProjectClickListener onProjectClickListener;

    /**
     * Called with the project's title, its page address (empty: the detail screen asks for it),
     * its id, the detail screen's type (1, an important project) and the row's position.
     */
    public interface OnProjectClickListener {
        void onClick(String title, String url, String projectId, int detailType, int position);
    }

    public OnlineImportantProjectAdapter(Context context, int type) {
        super(context, context.getString(R.string.no_data_tip));
        this.type = type;
    }

    public void setOnProjectClickListener(OnProjectClickListener listener) {
        this.onProjectClickListener = listener;
    }

    @Override
    public String onGetUrl() {
        return ProtocolConfig.getInstance().myOnlineImportantProjectListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return MyOnlineImportantProjectListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        params.put("pageSize", "10");
        // The int goes out as text, for example type 1 as "1".
        params.put("type", String.valueOf(type));
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        MyOnlineImportantProjectListResponse result = (MyOnlineImportantProjectListResponse) response;
        return result != null ? result.data : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OnlineRowHolder rowHolder = (OnlineRowHolder) holder;
        final MyOnlineImportantProjectListInfo info = (MyOnlineImportantProjectListInfo) mDataList.get(position);
        rowHolder.nameText.setText(info.tecname);
        rowHolder.descText.setText(info.companyname);
        // In this list the state column holds the contact name.
        rowHolder.stateText.setText(info.contactname);
        rowHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onProjectClickListener != null) {
                    // ID is numeric and is sent as text, for example 42 as "42"; the project name
                    // also serves as the title.
                    onProjectClickListener.onClick(info.tecname, "", String.valueOf(info.ID), 1, position);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnlineRowHolder(mInflater.inflate(R.layout.online_row_item, parent, false));
    }
}
