/*
 * Keeps the views of one expert row, a circular photo, name, address, works text and the
 * touch-helper item, found once at construction for reuse across binds.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class ExpertViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView photo;
    public TextView name;
    public TextView address;
    public TextView works;
    public View touchHelperItem;

    public ExpertViewHolder(View itemView) {
        super(itemView);
        touchHelperItem = itemView.findViewById(R.id.touch_helper_item);
        // These casts throw ClassCastException if the layout uses other view types for these IDs.
        photo = (CircleImageView) itemView.findViewById(R.id.cv_experts_list_photo);
        name = (TextView) itemView.findViewById(R.id.tv_experts_list_name);
        address = (TextView) itemView.findViewById(R.id.tv_experts_list_adress);
        works = (TextView) itemView.findViewById(R.id.tv_experts_list_works);
    }
}
