/*
 * Lets rows be swiped toward the start edge only, with drag reordering off and no action when a
 * swipe finishes. onChildDraw slides just the content view of an ActionViewHolder row and stops
 * once the action area is fully shown.
 */
package com.fentavik.swipe;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SwipeCallback extends ItemTouchHelper.Callback {
   @Override
   public boolean isItemViewSwipeEnabled() {
      return true;
   }

   @Override
   public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
      return makeMovementFlags(0, ItemTouchHelper.START);
   }

   @Override
   public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
      return false;
   }

   @Override
   public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
   }


   @Override
   public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
      // Default drawing runs only for a purely vertical offset, so a horizontal swipe leaves the
      // whole row in place.
      if (dY != 0 && dX == 0){
         super.onChildDraw(c,recyclerView,viewHolder,dX,dY,actionState,isCurrentlyActive);
      }

      if (viewHolder instanceof ActionViewHolder) {
         ActionViewHolder actionViewHolder = (ActionViewHolder) viewHolder;
         // the content slides no further than the width of the action area
         float max = -actionViewHolder.actionContainer.getWidth();
          // Example: with a 200 px action container, max is -200, so a dX of -350 becomes -200
          // while -120 is kept as it is.
          if (dX < max) {
              dX = -actionViewHolder.actionContainer.getWidth();
          }
          actionViewHolder.contentView.setTranslationX(dX);
      }
   }
}
