/*
 * Lists projects for one organization and knumber. Both values are sent with a page size of ten to
 * getProjectListUrl, and rows come from GetProjectListResponse. Each row shows the name, industry
 * description, patent type and transfer type, with empty text for missing values. A tap does not
 * open a screen here. It only reports the project id to an OnProjectClickListener registered
 * through setOnProjectClickListener, and with no listener set, taps do nothing.
 */
package com.fentavik.fair.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.GetProjectListResponse;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionProjectListAdapter extends MyRefreshRecyclerBaseAdapter {
    private LayoutInflater layoutInflater;
    private String organizationId;
    /**
     * The "" default is always overwritten by the constructor with the value passed in, which may
     * be null.
     */
    private String knumber = "";

    private Context context;

    private OnProjectClickListener listener;
    /**
     * Row-tap callback. It receives the tapped project's int id, and the host decides what to
     * open.
     */
    public interface OnProjectClickListener{
        public void onItemClick(int id);
    }
    /**
     * May be set or replaced at any time. Click handlers read the field when the tap happens, so
     * rows bound earlier also reach the latest listener.
     */
    public void setOnProjectClickListener(OnProjectClickListener listener){
        this.listener=listener;
    }
    public ActionProjectListAdapter(Context context, String organizationId, String knumber){
        super(context, context.getResources().getString(R.string.no_data_tip));
        this.context = context;
        // Own inflater built from the constructor's context and used by onCreateViewHolder.
        layoutInflater = LayoutInflater.from(context);
        this.organizationId = organizationId;
        this.knumber = knumber;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ProjectHolder holder = (ProjectHolder) viewHolder;
        // The cast assumes mDataList holds ProjectInfo entries. A null entry skips binding, and
        // the holder keeps its earlier contents.
        final GetProjectListResponse.ProjectInfo project = (GetProjectListResponse.ProjectInfo) mDataList.get(position);
        if (project != null) {
            // Writing "" for a missing name clears text from the row this holder showed before.
            // The next three fields follow the same pattern.
            if (!TextUtils.isEmpty(project.name)) {
                holder.titleView.setText(project.name);
            } else {
                holder.titleView.setText("");
            }
            if (!TextUtils.isEmpty(project.industryTypeDesc)) {
                holder.industryView.setText(project.industryTypeDesc);
            } else {
                holder.industryView.setText("");
            }
            if (!TextUtils.isEmpty(project.patentType)) {
                // patentType goes into technologyView and transferType into maturityView, as these
                // assignments pair them.
                holder.technologyView.setText(project.patentType);
            } else {
                holder.technologyView.setText("");
            }
            if (!TextUtils.isEmpty(project.transferType)) {
                holder.maturityView.setText(project.transferType);
            } else {
                holder.maturityView.setText("");
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at tap time, so a tap made before any listener is registered is
                    // ignored.
                    if(listener != null){
                        listener.onItemClick(project.id);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row RecyclerView layout parameters.
        View view = layoutInflater.inflate(R.layout.action_project_list_item, parent, false);

        ProjectHolder holder = new ProjectHolder(view);
        return holder;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetProjectListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.getProjectListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int currentPage) {
        GetProjectListResponse result = (GetProjectListResponse) response;
        // A null response or a null data list gives null. An empty list is passed through as it
        // is.
        return result != null && result.data != null
                ? result.data
                : null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int currentPage) {
        // knumber and organizationId, sent under eId, go with every page. A null value is put into
        // the map as null.
        params.put("pageSize","10");
        params.put("knumber", knumber);
        params.put("eId", organizationId);

    }

    /**
     * Looks up the container and four text views of one row once, when that row is inflated.
     */
    private class ProjectHolder extends RecyclerView.ViewHolder{
        private LinearLayout container;
        private TextView titleView;
        private TextView industryView;
        private TextView technologyView;
        private TextView maturityView;

        public ProjectHolder(View view)
        {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_item);
            titleView = (TextView) view.findViewById(R.id.tv_action_project_list_item_title);
            industryView = (TextView) view.findViewById(R.id.tv_action_project_list_item_industry_classification);
            technologyView = (TextView) view.findViewById(R.id.tv_action_project_list_item_technology_type);
            maturityView = (TextView) view.findViewById(R.id.tv_action_project_list_item_maturity);
        }
    }

}
