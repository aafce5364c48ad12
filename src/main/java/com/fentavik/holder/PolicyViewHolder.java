/*
 * Caches the title, agency name and touch-helper views of one policy row for reuse whenever a
 * RecyclerView adapter rebinds it.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

public class PolicyViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView agencyName;
    public View touchHelperItem;

    public PolicyViewHolder(View itemView) {
        super(itemView);
        // Kept as a plain View, so any view type works under this ID.
        touchHelperItem = itemView.findViewById(R.id.touch_helper_item);
        title = (TextView) itemView.findViewById(R.id.tv_policy_list_title);
        agencyName = (TextView) itemView.findViewById(R.id.tv_policy_list_agency_name);
    }
}
