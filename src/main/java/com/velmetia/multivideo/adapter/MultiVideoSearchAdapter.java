/*
 * Drives the paged list of published sessions, requested from videoDockListUrl with a page size of
 * 10, the chosen dockType and, when searchKey is non-empty, a keyword. Replies are read as
 * MyMultiVideoRsponse, and their data becomes the rows. Rows use the same layout as the user's own
 * lists, but they show the server's state text as is and have no edit action. Tapping a row opens
 * MultiVideoDetailActivity with its dockId.
 */
package com.velmetia.multivideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.protocol.data.mode.BaseData;
import com.fentavik.utils.FacePhotoLoader;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;
import com.ky.syntask.protocol.ProtocolConfig;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;
import com.velmetia.multivideo.task.data.MyMultiVideoRsponse;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of the published sessions, of one type ("0" for all, newest first) and matching the
 * search key when one is set; a row opens the session's detail.
 */
public class MultiVideoSearchAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Sent as dockType; it stays "0" until setVideoType is called.
     */
    private String videoType = "0";

    public MultiVideoSearchAdapter(Context context) {
        super(context, context.getString(R.string.multi_video_no_data_tip));
    }

    public void setVideoType(String videoType) {
        // Does not reload by itself; the new type is read when the next page is requested.
        this.videoType = videoType;
    }

    @Override
    public String onGetUrl() {
        return ProtocolConfig.getInstance().videoDockListUrl;
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return MyMultiVideoRsponse.class;
    }

    @Override
    public String onGetPageParameterKey() {
        return "pageIndex";
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int pageIndex) {
        params.put("pageSize", "10");
        params.put("dockType", videoType);
        // searchKey is inherited. When it is null or empty, keyword is left out and only the type
        // filters the list.
        if (!TextUtils.isEmpty(searchKey)) {
            params.put("keyword", searchKey);
        }
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        MyMultiVideoRsponse videoResponse = (MyMultiVideoRsponse) response;
        // A null reply gives null rows.
        return videoResponse == null ? null : videoResponse.data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(mInflater.inflate(R.layout.multi_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        final MultiVideoInfo info = (MultiVideoInfo) mDataList.get(position);
        FacePhotoLoader.getInstance().loadImage(info.dockImg, videoHolder.coverImage);
        videoHolder.titleText.setText(info.dockTitle);
        videoHolder.typeText.setText(info.dockTypeDesc);
        videoHolder.timeText.setText(info.dockBeginTime);
        videoHolder.nameText.setText(info.showName);
        // There is no audit branch here: the state text is shown as the server sent it.
        videoHolder.stateText.setText(info.dockStateDesc);
        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MultiVideoDetailActivity.class);
                // Uses the same extra key and dockId as the user's own list when opening the
                // detail.
                intent.putExtra("com.fentavik.int", info.dockId);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Views are looked up once per inflated row. No edit view is held, since this list has no edit
     * action.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView typeText;
        private final TextView timeText;
        private final TextView nameText;
        private final TextView stateText;

        VideoViewHolder(View v) {
            super(v);
            coverImage = (ImageView) v.findViewById(R.id.iv_video_item_img);
            titleText = (TextView) v.findViewById(R.id.tv_video_item_title);
            typeText = (TextView) v.findViewById(R.id.tv_video_item_type);
            timeText = (TextView) v.findViewById(R.id.tv_video_item_time);
            nameText = (TextView) v.findViewById(R.id.tv_video_item_name);
            stateText = (TextView) v.findViewById(R.id.tv_video_item_state);
        }
    }
}
