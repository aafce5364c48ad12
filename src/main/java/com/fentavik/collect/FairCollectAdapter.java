/*
 * Lists the user's collected fairs in swipe rows with a delete action. The base adapter loads
 * FairAbsInfoNew records selected by type "4" and the current user id. Binding sets the title,
 * sponsor, time, counts and a status label, and sizes the logo in proportion to the screen before
 * loading it. A tap on the content opens FairDetailActivity, and a tap on delete passes the bound
 * position to the hosting context, which must implement CollectDeleteCallbackInterface.
 */
package com.fentavik.collect;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.city.FairDetailActivity;
import com.fentavik.myInterface.CollectDeleteCallbackInterface;
import com.fentavik.swipe.ActionViewHolder;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.task.protocol.data.mode.FairAbsInfoNew;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.RefreshRecyclerWithDeleteBaseAdapter;

public class FairCollectAdapter extends RefreshRecyclerWithDeleteBaseAdapter {

    private Context context;
    private CollectDeleteCallbackInterface callback;

    public FairCollectAdapter(Context context) {
        super(context, context.getString(R.string.no_data_tip));
        this.context = context;
        // A context that does not implement the delete callback interface causes a
        // ClassCastException at this cast.
        callback = (CollectDeleteCallbackInterface) context;
    }

    /**
     * Holds the logo and text views for one fair row, next to the inherited contentView and
     * deleteView.
     */
    private class FairViewHolder extends ActionViewHolder {


        public ImageView logoImage;
        public TextView titleText;
        public TextView timeText;
        public TextView unitText;
        public TextView joinNumberText;
        public TextView flowersText;
        public TextView congratulationsText;
        public TextView statusText;

        public FairViewHolder(View itemView) {
            super(itemView);

            logoImage = (ImageView) itemView.findViewById(R.id.iv_fair_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_fair_title);
            timeText = (TextView) itemView.findViewById(R.id.tv_fair_time);
            unitText = (TextView) itemView.findViewById(R.id.tv_fair_unit);
            joinNumberText = (TextView) itemView.findViewById(R.id.tv_fair_join_number);
            flowersText = (TextView) itemView.findViewById(R.id.tv_fair_flovers);
            congratulationsText = (TextView) itemView.findViewById(R.id.tv_fair_congratulations);
            statusText = (TextView) itemView.findViewById(R.id.tv_fair_status);

        }
    }

    /**
     * The detail screen is given the fair id as a string, the fair name, its status code and
     * from=true.
     */
    private void openFairDetail(FairAbsInfoNew fairInfo) {
        Intent intent = new Intent();
        intent.setClass(context, FairDetailActivity.class);
        intent.putExtra("com.fentavik.fairId", fairInfo.eId + "");
        intent.putExtra("com.fentavik.title", fairInfo.eName);
        intent.putExtra("com.fentavik.status", fairInfo.eStatus);
        intent.putExtra("from", true);
        //只有 haixia 版本传递内容
        if ("haixia".equals("keyi")) {
            intent.putExtra("com.fentavik.content", fairInfo);
        }
        context.startActivity(intent);
    }

    /**
     * 获取的数据类型
     */
    @Override
    public Class<? extends BaseData> onGetResponseType() {
        return FairAbsInfoNew.class;
    }

    @Override
    public String[] setSqlType() {
        return new String[]{"type", "userId"};
    }

    @Override
    public String[] setSelectionArgs() {
        // The type "4" value pairs with the "type" column from setSqlType, and the login id pairs
        // with "userId".
        return new String[]{"4", LoginSession.getUserId()};
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        view = mInflater.inflate(R.layout.fair_list_with_delete_item, parent, false);
        return new FairViewHolder(view);
    }

    /**
     * 数据交互
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        FairViewHolder fairHolder = (FairViewHolder) holder;
        final FairAbsInfoNew fairInfo = (FairAbsInfoNew) mDataList.get(position);
        // Empty names and sponsors are written as "" so that recycled rows never keep stale text.
        if (!TextUtils.isEmpty(fairInfo.eName)) {
            fairHolder.titleText.setText(fairInfo.eName);
        } else {
            fairHolder.titleText.setText("");
        }
        if (!TextUtils.isEmpty(fairInfo.sponsor)) {
            fairHolder.unitText.setText(fairInfo.sponsor);
        } else {
            fairHolder.unitText.setText("");
        }
        fairHolder.timeText.setText(fairInfo.eTime);
        // The number is joined with "" so setText receives text rather than an int, which it would
        // treat as a resource id.
        fairHolder.joinNumberText.setText(fairInfo.joinNum + "");
        //设置logo
        ViewGroup.LayoutParams layoutParams = fairHolder.logoImage.getLayoutParams();
        // The logo is a third of the screen width, with height two thirds of that width, a 3:2
        // box. For example, a screen 1080 wide gives 360 by 240, using integer division.
        layoutParams.width = ScreenUtils.getScreenWidth(context) / 3;
        layoutParams.height = (layoutParams.width * 2) / 3;
        fairHolder.logoImage.setLayoutParams(layoutParams);
        // Visibility is set on every bind, so a recycled row always shows its logo view.
        fairHolder.logoImage.setVisibility(View.VISIBLE);
        //设置鲜花数量和祝贺数量
        fairHolder.flowersText.setText(fairInfo.flowerNum + "");
        fairHolder.congratulationsText.setText(fairInfo.congratulationNum + "");
        //处理数据
        FacePhotoLoader.getInstance().loadImage(fairInfo.eLogo, fairHolder.logoImage);
        // Status 2 and 3 both show the registrate text in blue. Status 4 shows the starting text
        // and status 5 the end text, both in attached_word_color. Any other value leaves the
        // label's text and color as they were.
        switch (fairInfo.eStatus) {
            case 2:
                fairHolder.statusText.setText(context.getResources().getString(R.string.action_status_registrate));
                fairHolder.statusText.setTextColor(context.getResources().getColor(R.color.blue));
                break;
            case 3:
                fairHolder.statusText.setText(context.getResources().getString(R.string.action_status_registrate));
                fairHolder.statusText.setTextColor(context.getResources().getColor(R.color.blue));
                break;
            case 4:
                fairHolder.statusText.setTextColor(context.getResources().getColor(R.color.attached_word_color));
                fairHolder.statusText.setText(context.getResources().getString(R.string.action_status_starting));
                break;
            case 5:
                fairHolder.statusText.setTextColor(context.getResources().getColor(R.color.attached_word_color));
                fairHolder.statusText.setText(context.getResources().getString(R.string.action_status_end));
                break;
        }
        // The delete tap sends the position captured at bind time to the host, which removes the
        // entry.
        fairHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.deleteCallback(position);
                }
            }
        });
        // The fair captured at bind time is the one opened when the row content is tapped.
        fairHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFairDetail(fairInfo);
            }
        });
    }
}
