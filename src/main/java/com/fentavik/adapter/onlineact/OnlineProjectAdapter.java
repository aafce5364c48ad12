/*
 * Serves two lists from one class: type 0 reads projects and any other type reads demands, and
 * that flag picks both the request address and the response class. Each request carries a page
 * size of ten and the search key, which is empty when none is set. Binding tells the two row kinds
 * apart by their class rather than by type, fills the name and the company with contacts, and
 * blanks the state column. A tap opens OnlineProjectDetailH5Activity with the row's title, id and
 * page address.
 */
package com.fentavik.adapter.onlineact;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
import com.fentavik.activity.onlineact.OnlineProjectDetailH5Activity;
import com.fentavik.protocol.data.OnlineDemandListResponse;
import com.fentavik.protocol.data.OnlineProjectListResponse;
import com.fentavik.protocol.data.mode.OnlineDemandListInfo;
import com.fentavik.protocol.data.mode.OnlineProjectListInfo;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.protocol.ProtocolConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of the projects (type 0) or demands (type 1) reported to the online activities,
 * searched by the search key; a row opens its page.
 */
public class OnlineProjectAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Only 0 is tested, so every other value, not just 1, selects the demand list.
     */
    private int type;

    public OnlineProjectAdapter(Context context, int type) {
        super(context, context.getString(R.string.no_data_tip));
        this.type = type;
    }

    @Override
    public String onGetUrl() {
        return type == 0 ? ProtocolConfig.getInstance().onlineProjectListUrl
                : ProtocolConfig.getInstance().onlineDemandListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        // Must agree with onGetUrl. Both test the same flag, so a change to one needs the same
        // change to the other.
        return type == 0 ? OnlineProjectListResponse.class : OnlineDemandListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        params.put("pageSize", "10");
        params.put("keyword", searchKey == null ? "" : searchKey);
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        // The instanceof checks also cover a null response, which falls through to null.
        if (response instanceof OnlineProjectListResponse) {
            return ((OnlineProjectListResponse) response).data;
        } else if (response instanceof OnlineDemandListResponse) {
            return ((OnlineDemandListResponse) response).data;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineRowHolder rowHolder = (OnlineRowHolder) holder;
        BaseData data = mDataList.get(position);
        final String id;
        final String name;
        final String url;
        // Any entry that is not a project entry is cast as a demand, so the list must hold only
        // these two kinds.
        if (data instanceof OnlineProjectListInfo) {
            OnlineProjectListInfo info = (OnlineProjectListInfo) data;
            id = info.projectid;
            name = info.projectname;
            url = info.url;
            rowHolder.descText.setText(info.companyname + "  " + info.contacts);
        } else {
            OnlineDemandListInfo info = (OnlineDemandListInfo) data;
            id = info.demandid;
            name = info.demandname;
            url = info.url;
            rowHolder.descText.setText(info.companyname + "  " + info.contacts);
        }
        rowHolder.nameText.setText(name);
        // Set to empty so the state column shows nothing in this list, whatever text the layout
        // holds.
        rowHolder.stateText.setText("");
        rowHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OnlineProjectDetailH5Activity.class);
                intent.putExtra("title", name);
                intent.putExtra("id", id);
                intent.putExtra("com.fentavik.string", url);
                // The detail type sent is 0 for projects and demands alike, and -1 goes under the
                // int key, as in SearchAdapter.
                intent.putExtra("type", 0);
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
