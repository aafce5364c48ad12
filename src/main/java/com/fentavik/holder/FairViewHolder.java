/*
 * Caches the views of one fair row, an image, title, time, unit, join count, flowers,
 * congratulations, status and the touch-helper item, so a RecyclerView adapter can rebind recycled
 * rows without new lookups.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;

public class FairViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView title;
    public TextView time;
    public TextView unit;
    public TextView joinNumber;
    public TextView flowers;
    public TextView congratulations;
    public TextView status;
    public View touchHelperItem;

    public FairViewHolder(View itemView) {
        // Each lookup runs against the row's own view; an ID absent from that layout leaves its
        // field null, and a later bind on that field throws NullPointerException.
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.iv_fair_img);
        title = (TextView) itemView.findViewById(R.id.tv_fair_title);
        time = (TextView) itemView.findViewById(R.id.tv_fair_time);
        unit = (TextView) itemView.findViewById(R.id.tv_fair_unit);
        joinNumber = (TextView) itemView.findViewById(R.id.tv_fair_join_number);
        flowers = (TextView) itemView.findViewById(R.id.tv_fair_flovers);
        congratulations = (TextView) itemView.findViewById(R.id.tv_fair_congratulations);
        status = (TextView) itemView.findViewById(R.id.tv_fair_status);
        touchHelperItem = itemView.findViewById(R.id.touch_helper_item);
    }
}
