/*
 * Adapts a list of dock entries for a list view. setData swaps in the list by reference and
 * redraws. Each row shows the entry's title and a time range made by filling the
 * fair_video_dock_time string with the begin and end times.
 */
package com.fentavik.adapter.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.protocol.data.GetExhVideoDockListResponse.ExhVideoDockInfo;
import com.velmetia.multivideo.activity.MultiVideoDetailActivity;

import java.util.ArrayList;

/**
 * The video meeting rooms of a fair; a row opens the room's video docking detail.
 */
public class FairVideoDockAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount is 0 before setData.
     */
    private ArrayList<ExhVideoDockInfo> docks = new ArrayList<ExhVideoDockInfo>();

    public FairVideoDockAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ExhVideoDockInfo> docks) {
        this.docks = docks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return docks.size();
    }

    @Override
    public Object getItem(int position) {
        return docks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets both texts and the click listener set again, so it never shows an
        // older entry.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fair_video_dock_list_item, null);
        }
        // The begin and end times fill the time string's two arguments, in that order.
        final ExhVideoDockInfo dock = docks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_video_dock_title)).setText(dock.dockTitle);
        ((TextView) convertView.findViewById(R.id.tv_video_dock_time)).setText(
                context.getString(R.string.fair_video_dock_time, dock.dockBeginTime, dock.dockEndTime));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen reads the room id under this key.
                Intent intent = new Intent(context, MultiVideoDetailActivity.class);
                intent.putExtra("com.fentavik.int", dock.dockId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
