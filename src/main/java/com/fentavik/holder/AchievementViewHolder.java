/*
 * Caches the views of one achievement row so a RecyclerView adapter can bind title, type,
 * maturity, province and city without searching the layout again on every bind.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;

public class AchievementViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView type;
    public TextView maturity;
    public TextView province;
    public TextView city;
    public LinearLayout touchHelperItem;

    public AchievementViewHolder(View itemView) {
        super(itemView);
        // The cast requires touch_helper_item to be a LinearLayout in this row's layout; any other
        // view type throws ClassCastException when the holder is built.
        touchHelperItem = (LinearLayout) itemView.findViewById(R.id.touch_helper_item);
        title = (TextView) itemView.findViewById(R.id.tv_achievements_title);
        type = (TextView) itemView.findViewById(R.id.tv_achievements_type);
        maturity = (TextView) itemView.findViewById(R.id.tv_achievements_maturity);
        province = (TextView) itemView.findViewById(R.id.tv_province);
        city = (TextView) itemView.findViewById(R.id.tv_city);
    }
}
