package com.fentavik.adapter.onlineact;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentavik.R;

/**
 * One row of the online activity lists: a name, a line below it and a state on the right.
 */
class OnlineRowHolder extends RecyclerView.ViewHolder {
    TextView nameText;
    TextView descText;
    TextView stateText;

    /**
     * Shared by four adapters in this package. The layout must hold tv_name, tv_desc and tv_state,
     * or the matching field stays null.
     */
    OnlineRowHolder(View view) {
        super(view);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        descText = (TextView) view.findViewById(R.id.tv_desc);
        stateText = (TextView) view.findViewById(R.id.tv_state);
    }
}
