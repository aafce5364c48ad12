/*
 * Shows the signed-in user's saved achievement entries as a list with a delete action on each row,
 * and opens the detail screen when a row body is tapped. The base adapter is given the response
 * class and a pair of column names with matching values that select type "0" for the current user
 * id. Deletion is not done here: the delete view hands the row position to the host context, which
 * must implement CollectDeleteCallbackInterface.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.ResultsAndDemandsDetailActivity;
import com.fentavik.swipe.ActionViewHolder;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.protocol.data.mode.AchievementInfo;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.utils.LoginSession;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

public class AchievementCollectAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;
    private CollectDeleteCallbackInterface listener;

    public AchievementCollectAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context=context;
        // The context is cast, so building this adapter with a context that does not implement
        // CollectDeleteCallbackInterface throws ClassCastException at once.
        listener=(CollectDeleteCallbackInterface)context;
    }

    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return AchievementInfo.class;
    }

    @Override
    public String[] setSqlType() {
        // Column names are paired by index with setSelectionArgs: "type" takes "0" and "userId"
        // takes the logged-in user's id.
        return new String[]{"type", "userId"};
    }

    @Override
    public String[] setSelectionArgs() {
        // The user id is read from LoginSession each time this is called rather than kept in a
        // field.
        return new String[]{"0", LoginSession.getUserId()};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.result_list_with_delete_item, parent, false);
        return new AchievementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Items are cast to AchievementInfo, the class given by onGetResponseType; a null item
        // leaves the recycled row's texts and listeners as they were.
        final AchievementInfo achievement = (AchievementInfo) mDataList.get(position);
        if (achievement != null) {
            AchievementViewHolder viewHolder = (AchievementViewHolder) holder;
            viewHolder.contentView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    openAchievementDetail(achievement);
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(listener !=null) {
                        // position is the value captured at bind time, so the host receives the
                        // index the row had when it was last bound.
                        listener.deleteCallback(position);
                    }
                }
            });
            viewHolder.cityText.setText(achievement.city);
            viewHolder.provinceText.setText(achievement.province);
            viewHolder.titleText.setText(achievement.title);
            viewHolder.maturityText.setText(achievement.maturityDesc);
            viewHolder.typeText.setText(achievement.patentTypeDesc);
        }
    }

    public class AchievementViewHolder extends ActionViewHolder {

        public TextView titleText;

        public TextView typeText;

        public TextView maturityText;

        public TextView provinceText;

        public TextView cityText;

        public AchievementViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_achievements_title);
            typeText = (TextView) itemView.findViewById(R.id.tv_achievements_type);
            maturityText = (TextView) itemView.findViewById(R.id.tv_achievements_maturity);
            provinceText = (TextView) itemView.findViewById(R.id.tv_province);
            cityText = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    private void openAchievementDetail(AchievementInfo achievement) {
        Intent intent = new Intent(context, ResultsAndDemandsDetailActivity.class);
        // The id is sent as a string built by concatenation; "type" 0, the whole item under
        // "com.fentavik.content" and "from" true go with it to ResultsAndDemandsDetailActivity.
        intent.putExtra("id", achievement.id + "");
        intent.putExtra("type", 0);
        intent.putExtra("com.fentavik.content", achievement);
        intent.putExtra("from", true);
        context.startActivity(intent);
    }

}
