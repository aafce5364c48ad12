/*
 * Lists collected video sessions in a ListView from an owned copy of MultiVideoInfo items. Each
 * row shows the item's image, title, type, start time, name and state, with its edit control
 * hidden. A tap passes the item's dockId and row position to the CollectItemListener. Callers
 * replace the whole list with setData or drop one row with removeItem.
 */
package com.velmetia.multivideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.utils.FacePhotoLoader;
import com.velmetia.multivideo.R;
import com.velmetia.multivideo.task.data.mode.MultiVideoInfo;

import java.util.ArrayList;

/**
 * The sessions the user collected; a row goes to the listener with its session id and position.
 */
public class CollectVideoAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * Filled only by copying in setData, so later changes to the caller's list do not show until
     * setData is called again.
     */
    private final ArrayList<MultiVideoInfo> videos = new ArrayList<>();
    private CollectItemListener collectItemListener;

    public interface CollectItemListener {
        void onItemClick(int videoId, int position);
    }

    public CollectVideoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setCollectItemListener(CollectItemListener listener) {
        this.collectItemListener = listener;
    }

    public void setData(ArrayList<MultiVideoInfo> data) {
        videos.clear();
        videos.addAll(data);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Takes a position in the list; one outside 0..getCount()-1 makes ArrayList throw
        // IndexOutOfBoundsException.
        videos.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids; the id is the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one. Every field below is set on each call, so a
        // reused row shows none of its earlier item's data.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.multi_video_list_item, parent, false);
        final MultiVideoInfo info = videos.get(position);
        FacePhotoLoader.getInstance().loadImage(info.dockImg, (ImageView) view.findViewById(R.id.iv_video_item_img));
        ((TextView) view.findViewById(R.id.tv_video_item_title)).setText(info.dockTitle);
        ((TextView) view.findViewById(R.id.tv_video_item_type)).setText(info.dockTypeDesc);
        ((TextView) view.findViewById(R.id.tv_video_item_time)).setText(info.dockBeginTime);
        ((TextView) view.findViewById(R.id.tv_video_item_name)).setText(info.showName);
        ((TextView) view.findViewById(R.id.tv_video_item_state)).setText(info.dockStateDesc);
        // Hidden on every row, including recycled ones.
        view.findViewById(R.id.tv_video_item_edit).setVisibility(View.GONE);
        // The position and info are captured per bind, and notifyDataSetChanged after removeItem
        // rebinds the rows. A click after removing row 2 therefore reports the shifted item's own
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after the rows are drawn still receives
                // taps.
                if (collectItemListener != null) {
                    collectItemListener.onItemClick(info.dockId, position);
                }
            }
        });
        return view;
    }
}
