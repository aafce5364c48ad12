/*
 * Lists the signed-in user's saved policy entries with a delete action on each row, built like the
 * achievement collect list but selecting type "5" and PolicyInfor items. Each bound row shows the
 * title and source, with a policy icon to the left of the title. Tapping the row body opens the
 * information detail screen with the item, and the delete view reports the row position to the
 * host context, which must implement CollectDeleteCallbackInterface.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.InformationDetailActivity;
import com.fentavik.swipe.ActionViewHolder;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.PolicyInfor;
import com.fentavik.utils.LoginSession;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

public class PolicyCollectAdapter extends RefreshRecyclerWithDeleteBaseAdapter{

    private CollectDeleteCallbackInterface listener;

    public PolicyCollectAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        // The cast throws ClassCastException when the adapter is created if the host context does
        // not implement CollectDeleteCallbackInterface.
        listener=(CollectDeleteCallbackInterface)context;
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return PolicyInfor.class;
    }

    @Override
    public String[] setSqlType() {
        // Paired by index with setSelectionArgs, so "type" is matched against "5" and "userId"
        // against the current user's id.
        return new String[]{"type", "userId"};
    }

    @Override
    public String[] setSelectionArgs() {
        // The user id is fetched on each call, not stored.
        return new String[]{"5", LoginSession.getUserId()};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.policys_list_with_delete_item, parent, false);
        return new PolicyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PolicyViewHolder viewHolder = (PolicyViewHolder) holder;
        final PolicyInfor infor = (PolicyInfor) mDataList.get(position);
        if (infor != null) {
            viewHolder.titleText.setText(infor.title);
            viewHolder.agencyText.setText(infor.source);
            //文字左侧加图
            Drawable drawable= mContext.getResources().getDrawable(R.drawable.ic_policy_icon);
            // setCompoundDrawables draws the drawable within its own bounds, so they are set to
            // its minimum size first; with empty bounds no icon would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.titleText.setCompoundDrawables(drawable, null, null, null);
            // The gap between icon and title text is given in pixels, 10 here.
            viewHolder.titleText.setCompoundDrawablePadding(10);

            viewHolder.contentView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    openPolicyDetail(infor);
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(listener !=null) {
                        // Sends the position captured when this row was bound.
                        listener.deleteCallback(position);
                    }
                }
            });
        }
    }


    private class PolicyViewHolder extends ActionViewHolder {
        TextView titleText, agencyText;

        public PolicyViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_policy_list_title);
            agencyText = (TextView) itemView.findViewById(R.id.tv_policy_list_agency_name);
        }
    }

    /**
     * 打开政策详情
     */
    private void openPolicyDetail(PolicyInfor infor) {
        Intent intent = new Intent();
        // Unlike the achievement list, the id is put without conversion and "type" is the string
        // "policy"; the whole item and "from" true are attached as well.
        intent.putExtra("id", infor.id);
        intent.putExtra("type", "policy");
        intent.putExtra("com.fentavik.content", infor);
        intent.putExtra("from", true);
        intent.setClass(mContext, InformationDetailActivity.class);
        mContext.startActivity(intent);
    }

}
