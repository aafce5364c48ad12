/*
 * Lists the requirement entries of one organization. Its id is sent as eId with a page size of ten
 * to getDemandListUrl, and rows come from GetRequiretListResponse. Each row shows the name, invest
 * type, invest money and a location, with empty text for missing values. A tap opens nothing here.
 * It reports the entry's id to an OnRequireClickListener set through setOnRequireClickListener,
 * and without one, taps are ignored.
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
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.GetRequiretListResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ActionRequireListAdapter extends MyRefreshRecyclerBaseAdapter {
    private LayoutInflater layoutInflater;
    private String organizationId;
    private Context context;
    private OnRequireClickListener listener;
    /**
     * Row-tap callback. It receives the tapped entry's int id, and the host chooses the next
     * screen.
     */
    public interface OnRequireClickListener{
        public void onItemClick(int id);
    }
    /**
     * May be set or replaced at any time. Rows bound earlier read the field at tap time and so
     * reach the newest listener.
     */
    public void setOnRequireClickListener(OnRequireClickListener listener){
        this.listener=listener;
    }

    public ActionRequireListAdapter(Context context, String organizationId){
        super(context, context.getResources().getString(R.string.no_data_tip));
        this.context = context;
        // Own inflater built from the constructor's context and used by onCreateViewHolder.
        layoutInflater = LayoutInflater.from(context);
        this.organizationId = organizationId;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RequireHolder holder = (RequireHolder) viewHolder;
        // The cast assumes mDataList holds RequireSearchResultListInfo entries. A null entry skips
        // binding, and the holder keeps its earlier text.
        final GetRequiretListResponse.RequireSearchResultListInfo require =
                (GetRequiretListResponse.RequireSearchResultListInfo) mDataList.get(position);
        if(null != require){
            // Each text field falls back to "", which clears text left by the row the holder
            // showed before.
            if (!TextUtils.isEmpty(require.name)) {
                holder.nameView.setText(require.name);
            } else {
                holder.nameView.setText("");
            }
            if (!TextUtils.isEmpty(require.investType)) {
                holder.categoryView.setText(require.investType);
            } else {
                holder.categoryView.setText("");
            }
            if (!TextUtils.isEmpty(require.investMoney)) {
                holder.budgetView.setText(require.investMoney);
            } else {
                holder.budgetView.setText("");
            }
            // Location has four cases. Both parts present gives "province city", e.g. "A B". Only
            // province gives "A", only city gives "B", and neither gives "". This avoids the stray
            // space or the text null that plain joining would produce.
            if (TextUtils.isEmpty(require.province) || TextUtils.isEmpty(require.city)) {
                if (!TextUtils.isEmpty(require.province)) {
                    holder.locationView.setText(require.province);
                } else if (!TextUtils.isEmpty(require.city)) {
                    holder.locationView.setText(require.city);
                } else {
                    holder.locationView.setText("");
                }
            }else {
                holder.locationView.setText(require.province + " " + require.city);
            }
            // The listener captures this row's require, and listener is read only when a tap
            // happens.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(require.id);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row RecyclerView layout parameters.
        View view = layoutInflater.inflate(R.layout.action_require_list_item,parent,false);
        RequireHolder holder = new RequireHolder(view);
        return holder;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetRequiretListResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.getDemandListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int currentPage) {
        GetRequiretListResponse result = (GetRequiretListResponse) response;
        // A null response or a null data list gives null. An empty list is returned as it is.
        return result != null && result.data != null
                ? result.data
                : null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int currentPage) {
        params.put("pageSize","10");
        // The organization id from the constructor goes under eId on every page, and is put as
        // null if it was null.
        params.put("eId", organizationId);
    }

    /**
     * Holds one row's views. budgetView receives investMoney and categoryView receives investType.
     */
    private class RequireHolder extends RecyclerView.ViewHolder{
        private LinearLayout container;
        private TextView nameView;
        private TextView categoryView;
        private TextView budgetView;
        private TextView locationView;

        public RequireHolder(View view){
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_item);
            nameView = (TextView) view.findViewById(R.id.tv_action_require_list_item_title);
            categoryView = (TextView) view.findViewById(R.id.tv_action_require_list_demand_category);
            budgetView = (TextView) view.findViewById(R.id.tv_action_require_list_item_Investment_budget);
            locationView = (TextView) view.findViewById(R.id.tv_action_require_list_item_location);
        }
    }
}
