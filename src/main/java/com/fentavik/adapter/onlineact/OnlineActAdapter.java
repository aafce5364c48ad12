/*
 * Loads the user's online activity applications page by page, using the key pageIndex and ten per
 * page. Each one is shown in the shared OnlineRowHolder layout as the activity name, the activity
 * state text and the review state text. A tap starts OnlineActDetailH5Activity with the activity's
 * eid under the extra "id".
 */
package com.fentavik.adapter.onlineact;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.onlineact.OnlineActDetailH5Activity;
import com.fentavik.protocol.data.MyOnlineActListResponse;
import com.fentavik.protocol.data.mode.MyOnlineActInfo;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.protocol.ProtocolConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of the online activities the user applied for, with the activity state and the
 * review state of the application; a row opens the activity's detail page.
 */
public class OnlineActAdapter extends MyRefreshRecyclerBaseAdapter {

    public OnlineActAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
    }

    @Override
    public String onGetUrl() {
        return ProtocolConfig.getInstance().myOnlineActListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return MyOnlineActListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        params.put("pageSize", "10");
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        MyOnlineActListResponse result = (MyOnlineActListResponse) response;
        // A missing response gives null, not an empty list.
        return result != null ? result.data : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineRowHolder rowHolder = (OnlineRowHolder) holder;
        // Rows must hold MyOnlineActInfo; the cast fails on any other entry.
        final MyOnlineActInfo info = (MyOnlineActInfo) mDataList.get(position);
        // The texts come straight from the server strings stateStr and checkstatusstr; no state
        // codes are mapped here.
        rowHolder.nameText.setText(info.ename);
        rowHolder.descText.setText(info.stateStr);
        rowHolder.stateText.setText(info.checkstatusstr);
        // The captured info fixes which eid a tap sends, even after the holder is reused for
        // another row.
        rowHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
        // Inflating against the parent without attaching it keeps the layout parameters from the
        // row XML.
        return new OnlineRowHolder(mInflater.inflate(R.layout.online_row_item, parent, false));
    }
}
