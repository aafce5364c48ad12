/*
 * Looks up a swipeable row's views once, at construction: the content layer that slides, the
 * action container revealed behind it, and a delete view. The reported swipe width is the content
 * view's current width.
 */
package com.fentavik.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavik.R;

//ViewHolder特别处理
public class ActionViewHolder extends RecyclerView.ViewHolder implements SwipeWidthProvider {
    public View actionContainer;

    public View contentView;
    public View deleteView;

    public ActionViewHolder(View itemView) {
        super(itemView);
        actionContainer = itemView.findViewById(R.id
                .view_list_repo_action_container);
        deleteView = itemView.findViewById(R.id.view_list_repo_action_delete);
        contentView = itemView.findViewById(R.id.touch_helper_item);
    }

    @Override
    public float getSwipeWidth() {
        return contentView.getWidth();
    }
}
