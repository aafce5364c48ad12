/*
 * Backs a paged list of notifications for the logged-in user, in which each notification row is
 * preceded by a header row showing its time. The parsing hook feeds each page into a private list
 * of row items. Item count, view type and binding all read that list rather than the base class's
 * data list. Header rows show the time text; notification rows show title, an optional picture and
 * an HTML description, and open the article screen when tapped.
 */
package com.fentavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.city.ArticleDetailActivity;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.LocalNotificationResponse;
import com.fentavik.task.protocol.data.LocalNotificationResponse.LocalNotification;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.utils.LoginSession;
import com.fentavik.utils.ScreenUtils;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class NotificationListAdapter extends MyRefreshRecyclerBaseAdapter {

    /**
     * Row kinds stored in NotificationItem.itemType and returned as view types; onCreateViewHolder
     * and onBindViewHolder switch on them.
     */
    private final int viewTypeTime = 0;
    private final int viewTypeNotification = 1;

    /**
     * Flattened rows, two per notification (header, then body), built by addNotifications.
     */
    private ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();

    public NotificationListAdapter(Context mContext) {
        super(mContext, mContext.getResources().getString(R.string.no_data_tip));
    }

    // Each notification row is preceded by a time header row
    private void addNotifications(ArrayList<LocalNotification> lns) {
        if (lns != null) {
            // Walking the page backwards while inserting at index 0 keeps the server order and
            // puts the page ahead of rows already held: for [A, B] the list becomes [time A, A,
            // time B, B].
            for (int i = lns.size() - 1; i >= 0; --i) {
                LocalNotification d = lns.get(i);
                NotificationItem ni = new NotificationItem();
                ni.itemType = viewTypeNotification;
                ni.notification = d;
                items.add(0, ni);

                NotificationItem tNi = new NotificationItem();
                tNi.itemType = viewTypeTime;
                tNi.timeString = d.createTime;
                // Cuts at the last colon, e.g. 10:05:30 becomes 10:05; a createTime without any
                // colon makes substring throw StringIndexOutOfBoundsException.
                tNi.timeString = tNi.timeString.substring(0, tNi.timeString.lastIndexOf(":"));
                items.add(0, tNi);
            }
        }
    }

    @Override
    public String onGetUrl() {
        return ApiUrls.localNotifyListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return LocalNotificationResponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse baseResponse, int PageIndex) {
        // Adds the page's rows to the flattened list as a side effect and still returns the raw
        // list to the base class; a null response adds nothing and returns null.
        ArrayList<LocalNotification> dataList = null;
        LocalNotificationResponse notificationResponse = (LocalNotificationResponse) baseResponse;
        if (notificationResponse != null) {
            addNotifications(notificationResponse.data);
            dataList = notificationResponse.data;
        }
        return dataList;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> paramsMap, int PageIndex) {
        // Pages of 10 are requested for the user id held by the login session.
        paramsMap.put("pageSize", "10");
        paramsMap.put("appUserId", LoginSession.getUserId());
    }

    @Override
    public int getItemCount() {
        // Counts flattened rows, so the list shows two rows for each notification loaded.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        final NotificationItem notificationItem = items.get(position);
        switch (viewType) {
            case viewTypeTime:
                TimeViewHolder tvh = (TimeViewHolder) holder;
                tvh.timeText.setText(notificationItem.timeString);
                break;
            case viewTypeNotification:
                NotificationViewHolder nvh = (NotificationViewHolder) holder;
                nvh.titleText.setText(notificationItem.notification.title);
                // A notification without a picture hides the image entirely; one with a picture
                // makes it visible again, since a recycled view may have been hidden.
                if (TextUtils.isEmpty(notificationItem.notification.pic)) {
                    nvh.pictureImage.setVisibility(View.GONE);
                } else {
                    nvh.pictureImage.setVisibility(View.VISIBLE);
                    FacePhotoLoader.getInstance().loadImage(notificationItem.notification.pic, nvh.pictureImage);
                }
                // The content is parsed as HTML, so its markup shows as styled text.
                nvh.descriptionText.setText(Html.fromHtml(notificationItem.notification.content));
                nvh.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the article id is passed, as text.
                        Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                        intent.putExtra("com.fentavik.articleid", notificationItem.notification.id + "");
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the kind stored on the row item, which is how one list mixes headers and
        // notifications.
        return items.get(position).itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case viewTypeTime:
                View view1 = mInflater.inflate(R.layout.time_title_layout, parent, false);
                holder = new TimeViewHolder(view1);
                break;
            case viewTypeNotification:
                View view2 = mInflater.inflate(R.layout.local_notification_item_layout, parent, false);
                holder = new NotificationViewHolder(view2);
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * One list row: itemType says whether notification or timeString is filled.
     */
    private class NotificationItem {
        int itemType;
        LocalNotification notification;
        String timeString;
    }

    private class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        ImageView pictureImage;
        TextView descriptionText;
        TextView detailText;
        LinearLayout itemContainer;

        NotificationViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.tv_notification_title);
            pictureImage = (ImageView) v.findViewById(R.id.iv_notification_img);
            descriptionText = (TextView) v.findViewById(R.id.tv_notification_des);
            detailText = (TextView)v.findViewById(R.id.tv_notification_detail);
            // The picture height is two thirds of the screen width, set once per holder, e.g. 720
            // px on a 1080 px screen.
            ViewGroup.LayoutParams params = pictureImage.getLayoutParams();
            params.height = ScreenUtils.getScreenWidth(mContext) * 2 / 3;
            pictureImage.setLayoutParams(params);

            itemContainer = (LinearLayout) v.findViewById(R.id.ll_local_notification);
        }
    }

    private class TimeViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        TimeViewHolder(View v) {
            super(v);
            timeText = (TextView) v.findViewById(R.id.tv_common_time);
        }
    }
}
