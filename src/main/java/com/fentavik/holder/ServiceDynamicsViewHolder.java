/*
 * Holds one service-dynamics row: its LinearLayout container, title, mechanism text, picture and a
 * line view, all found once at construction so an adapter can rebind them cheaply.
 */
package com.fentavik.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavik.R;

public class ServiceDynamicsViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout item;
    public TextView title;
    public TextView mechanism;
    public ImageView picture;
    public View line;

    public ServiceDynamicsViewHolder(View itemView) {
        super(itemView);
        item = (LinearLayout) itemView.findViewById(R.id.ll_service_dynamics_item);
        title = (TextView) itemView.findViewById(R.id.tv_service_dynamics_title);
        mechanism = (TextView) itemView.findViewById(R.id.tv_service_dynamics_mechanism);
        picture = (ImageView) itemView.findViewById(R.id.iv_service_dynamics_picture);
        // Only this element stays a plain View; the other lookups cast and throw if the layout
        // types differ.
        line = itemView.findViewById(R.id.vw_service_dynamics_line);
    }
}
