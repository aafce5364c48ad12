/*
 * Caches one demand row's title, address and price views plus its touch-helper item so an adapter
 * binds them without repeated lookups.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

public class DemandViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView address;
    public TextView price;
    public View touchHelperItem;

    public DemandViewHolder(View itemView) {
        super(itemView);
        // Left as a plain View, so no cast can fail for this element.
        touchHelperItem = itemView.findViewById(R.id.touch_helper_item);
        title = (TextView) itemView.findViewById(R.id.tv_demands_list_title);
        address = (TextView) itemView.findViewById(R.id.tv_demands_list_adress);
        price = (TextView) itemView.findViewById(R.id.tv_demands_list_price);
    }
}
