/*
 * Holds the views of one college row, looked up once when the holder is created, so an adapter can
 * set the icon, name, research field, location and the achievement, test and expert counts on each
 * bind.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class CollegeViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView icon;
    public TextView name;
    public TextView researchField;
    public TextView province;
    public TextView city;
    public TextView achievementNum;
    public TextView testNum;
    public TextView expertNum;
    public View touchHelperItem;

    public CollegeViewHolder(View itemView) {
        super(itemView);
        // Kept as a plain View, so touch_helper_item may be any view type; findViewById yields
        // null for any ID missing from the inflated layout.
        touchHelperItem = itemView.findViewById(R.id.touch_helper_item);
        icon = (CircleImageView) itemView.findViewById(R.id.iv_college_icon);
        name = (TextView) itemView.findViewById(R.id.tv_college_name);
        researchField = (TextView) itemView.findViewById(R.id.tv_research_field);
        province = (TextView) itemView.findViewById(R.id.tv_province);
        city = (TextView) itemView.findViewById(R.id.tv_city);
        achievementNum = (TextView) itemView.findViewById(R.id.tv_achievement_num);
        expertNum = (TextView) itemView.findViewById(R.id.tv_expert_num);
        testNum = (TextView) itemView.findViewById(R.id.tv_test_num);
    }
}
