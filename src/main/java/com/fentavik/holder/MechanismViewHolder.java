/*
 * Holds one mechanism row's views, a layout container, photo, title, number, institutional level
 * and research areas, resolved once when the holder is created; unlike most holders here it has no
 * touch-helper item.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavik.R;

public class MechanismViewHolder extends RecyclerView.ViewHolder {
    public View layout;
    public ImageView photo;
    public TextView title;
    public TextView number;
    public TextView institutionalLevel;
    public TextView focusOnResearchAreas;

    public MechanismViewHolder(View itemView) {
        super(itemView);
        // The container is kept as a plain View, so its layout type can differ without breaking
        // this lookup.
        layout = itemView.findViewById(R.id.ll_mechanism_item_view);
        photo = (ImageView) itemView.findViewById(R.id.iv_meachanism_list_photo);
        title = (TextView) itemView.findViewById(R.id.tv_meachanism_list_title);
        number = (TextView) itemView.findViewById(R.id.tv_mechanism_list_number);
        institutionalLevel = (TextView) itemView.findViewById(R.id.tv_mechanism_list_institutional_level);
        focusOnResearchAreas = (TextView) itemView.findViewById(R.id.tv_mechanism_list_focus_on_research_areas);
    }
}
