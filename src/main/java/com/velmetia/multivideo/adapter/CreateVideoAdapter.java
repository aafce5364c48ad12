/*
 * Drives a paged list of the user's own sessions from the server, with type 1 or 2 fixed at
 * construction and sent as the type parameter with every page request. The overrides supply the
 * request URL, the reply class MyMultiVideoRsponse, the page key and the extra params, and
 * onRefreshData turns a reply into the rows held in mDataList. Each bound row shows the cover,
 * texts and a state label. Tapping a row opens MultiVideoDetailActivity with the session's dockId,
 * and for type 1 an edit label passes the row position to the listener. updateVideoInfo lets a
 * caller swap in an edited session by its id.
 */
package com.velmetia.multivideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
 * Paged list of the user's sessions: type 1 the ones he created, type 2 the ones he signed up
 * for. A row opens the session's detail; a created session also offers "edit", which goes to the
 * listener.
 */
public class CreateVideoAdapter extends MyRefreshRecyclerBaseAdapter {
    /**
     * Fixed for the adapter's life; it decides both the type request parameter and whether the
     * edit label shows.
     */
    private final int videoType;
    /**
     * May be null or replaced later; each click checks it when the click happens, so a listener
     * set after binding still receives clicks.
     */
    private CreateVideoListener createVideoListener;

    public interface CreateVideoListener {
        void onItemClick(int position);
    }

    public CreateVideoAdapter(Context context, int videoType, String noDataTip, CreateVideoListener listener) {
        super(context, noDataTip);
        this.videoType = videoType;
        this.createVideoListener = listener;
    }

    public void setCreateVideoListener(CreateVideoListener listener) {
        this.createVideoListener = listener;
    }

    /**
     * Casts without checking, so position must lie within the loaded rows and the row must be a
     * MultiVideoInfo.
     */
    public MultiVideoInfo getVideoInfo(int position) {
        return (MultiVideoInfo) mDataList.get(position);
    }

    /**
     * Puts the edited session in place of the row with the same id.
     */
    public void updateVideoInfo(MultiVideoInfo videoInfo) {
        // Does not stop at the first hit: every row whose dockId equals the given one is replaced,
        // and nothing changes when no id matches. Only the list is changed and no notify call is
        // made here, so the caller must redraw. videoInfo must not be null.
        for (int i = 0; i < mDataList.size(); i++) {
            if (((MultiVideoInfo) mDataList.get(i)).dockId == videoInfo.dockId) {
                mDataList.set(i, videoInfo);
            }
        }
    }

    @Override
    public String onGetUrl() {
        return ProtocolConfig.getInstance().myMultiVideoUrl;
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
        // Ten rows per page. Only the size and type are put here, not the page index.
        params.put("pageSize", "10");
        params.put("type", String.valueOf(videoType));
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse response, int pageIndex) {
        MyMultiVideoRsponse videoResponse = (MyMultiVideoRsponse) response;
        // A null reply gives null rows rather than an empty list.
        return videoResponse == null ? null : videoResponse.data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(mInflater.inflate(R.layout.multi_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        final MultiVideoInfo info = (MultiVideoInfo) mDataList.get(position);
        FacePhotoLoader.getInstance().loadImage(info.dockImg, videoHolder.coverImage);
        videoHolder.titleText.setText(info.dockTitle);
        videoHolder.typeText.setText(info.dockTypeDesc);
        videoHolder.timeText.setText(info.dockBeginTime);
        videoHolder.nameText.setText(info.showName);
        // A created session shows its review state until it is approved.
        if (info.auditState == 1) {
            videoHolder.stateText.setText(R.string.audit_pending);
        } else if (info.auditState == 3) {
            videoHolder.stateText.setText(R.string.audit_refused);
        } else {
            // auditState 2 (approved), or any value other than 1 and 3, falls through to the
            // server's dockStateDesc text.
            videoHolder.stateText.setText(info.dockStateDesc);
        }
        // Only the created list (type 1) shows edit; type 2 hides it with GONE, so it takes no
        // space.
        videoHolder.editText.setVisibility(videoType == 1 ? View.VISIBLE : View.GONE);
        videoHolder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createVideoListener != null) {
                    // position is the one captured when this row was bound; the listener can read
                    // the row back with getVideoInfo.
                    createVideoListener.onItemClick(position);
                }
            }
        });
        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MultiVideoDetailActivity.class);
                // The detail screen gets only the dockId under this extra key, not the whole
                // MultiVideoInfo.
                intent.putExtra("com.fentavik.int", info.dockId);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holds the row's views, looked up once when the row is inflated, so binding needs no further
     * lookups.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView titleText;
        private final TextView typeText;
        private final TextView timeText;
        private final TextView nameText;
        private final TextView stateText;
        private final TextView editText;

        VideoViewHolder(View v) {
            super(v);
            coverImage = (ImageView) v.findViewById(R.id.iv_video_item_img);
            titleText = (TextView) v.findViewById(R.id.tv_video_item_title);
            typeText = (TextView) v.findViewById(R.id.tv_video_item_type);
            timeText = (TextView) v.findViewById(R.id.tv_video_item_time);
            nameText = (TextView) v.findViewById(R.id.tv_video_item_name);
            stateText = (TextView) v.findViewById(R.id.tv_video_item_state);
            editText = (TextView) v.findViewById(R.id.tv_video_item_edit);
        }
    }
}
