/*
 * Lists what the user reported to one activity. That activity is identified by targetId, which is
 * sent as eid, and listType 0 or not picks the project or demand address and response class. Rows
 * show the name, the company with contacts and the review state text. A tap does not navigate: it
 * calls OnItemApplyListener with the activity id, one filled id, the apply type derived from
 * listType and the modify flag.
 */
package com.fentavik.adapter.onlineact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavik.R;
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
 * Paged list of the projects (list type 0) or demands (list type 1) the user reported to one
 * online activity, with their review state; a row hands its ids to the apply listener.
 */
public class ProjectListAdapter2 extends MyRefreshRecyclerBaseAdapter {
    /**
     * 0 selects projects and any other value selects demands; it drives the url, the response
     * class and the apply type alike.
     */
    private int listType;
    /**
     * The activity id, sent with every page request and passed back on every tap.
     */
    private String targetId;
    private OnItemApplyListener onItemApplyListener;

    /**
     * Called with the activity id, the project or demand id (the other one empty), the apply
     * type (2 project, 3 demand) and true, since the row is an existing entry.
     */
    public interface OnItemApplyListener {
        void onApply(String targetId, String projectId, String demandId, int type, boolean isModify);
    }

    public ProjectListAdapter2(Context context, int listType, String targetId) {
        super(context, context.getString(R.string.no_data_tip));
        this.listType = listType;
        this.targetId = targetId;
    }

    public void setOnItemApplyListener(OnItemApplyListener listener) {
        this.onItemApplyListener = listener;
    }

    @Override
    public String onGetUrl() {
        return listType == 0 ? ProtocolConfig.getInstance().myOnlineProjectListUrl
                : ProtocolConfig.getInstance().myOnlineDemandListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return listType == 0 ? OnlineProjectListResponse.class : OnlineDemandListResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        params.put("pageSize", "10");
        params.put("eid", targetId);
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        // A null or unexpected response gives null.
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
        final String projectId;
        final String demandId;
        // The branch follows the entry's class, while the apply type below follows listType; the
        // two agree as long as the response class matches listType.
        if (data instanceof OnlineProjectListInfo) {
            OnlineProjectListInfo info = (OnlineProjectListInfo) data;
            rowHolder.nameText.setText(info.projectname);
            rowHolder.descText.setText(info.companyname + "  " + info.contacts);
            rowHolder.stateText.setText(info.checkstatusStr);
            projectId = info.projectid;
            demandId = "";
        } else {
            OnlineDemandListInfo info = (OnlineDemandListInfo) data;
            rowHolder.nameText.setText(info.demandname);
            rowHolder.descText.setText(info.companyname + "  " + info.contacts);
            rowHolder.stateText.setText(info.checkstatusStr);
            projectId = "";
            demandId = info.demandid;
        }
        // The handler closes over the ids chosen in this bind, so a reused holder reports the row
        // it now shows.
        rowHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemApplyListener != null) {
                    // listType 0 maps to apply type 2 and any other value to 3. A demand list with
                    // listType 1 therefore reports 3, with projectId empty and demandId filled.
                    onItemApplyListener.onApply(targetId, projectId, demandId, listType == 0 ? 2 : 3, true);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OnlineRowHolder(mInflater.inflate(R.layout.online_row_item, parent, false));
    }
}
