/*
 * Holds three ItemTouchUIUtil strategies for showing a row during a swipe or drag. DefaultSwipeUi
 * paints the row onto the canvas at an offset and hides the view while it is selected.
 * TranslationSwipeUi moves the view itself through its translation properties. ElevationSwipeUi
 * also lifts the active row above its siblings, saving the earlier elevation in a view tag that
 * onDraw sets and clearView reads back.
 */
package com.fentavik.swipe;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.helper.ItemTouchUIUtil;
import android.view.View;

import com.fentavik.R;

class SwipeUiHelpers {

   static class DefaultSwipeUi implements ItemTouchUIUtil {

       /**
        * Only the canvas is shifted, and the view's own position is untouched. save and restore
        * keep the offset from leaking into later drawing.
        */
       private void drawChildTranslated(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY) {
           canvas.save();
           canvas.translate(dX, dY);
           recyclerView.drawChild(canvas, view, 0);
           canvas.restore();
       }

      @Override
      public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY,
                         int actionState, boolean isCurrentlyActive) {
          // A drag is drawn in onDrawOver instead, after the other rows, so the dragged row
          // appears on top. Every other state is drawn here, in the normal pass.
          if (actionState != ItemTouchHelper.ACTION_STATE_DRAG){
              drawChildTranslated(canvas, recyclerView, view, dX, dY);
          }
      }

      @Override
      public void onDrawOver(Canvas canvas, RecyclerView recyclerView,View view , float dX,
                             float dY, int actionState, boolean isCurrentlyActive) {
          if (actionState == ItemTouchHelper.ACTION_STATE_DRAG){
              drawChildTranslated(canvas, recyclerView, view, dX, dY);
          }
      }

      @Override
      public void clearView( View view) {
         // This undoes the INVISIBLE set in onSelected. Without it, the row would stay hidden
         // after the interaction.
         view.setVisibility(View.VISIBLE);
      }

      @Override
      public void onSelected(View view) {
         view.setVisibility(View.INVISIBLE);
      }
   }



   static class TranslationSwipeUi implements ItemTouchUIUtil {
      @Override
      public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY,
                         int actionState, boolean isCurrentlyActive) {
         // The view itself moves, so no canvas drawing is needed and onDrawOver stays empty.
         ViewCompat.setTranslationX(view, dX );
         ViewCompat.setTranslationY(view, dY );
      }

      @Override
      public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float dX,
                             float dY, int actionState, boolean isCurrentlyActive) {

      }

      @Override
      public void clearView( View view) {
         // Setting both offsets to 0 returns the row to its laid-out position.
         ViewCompat.setTranslationX(view, 0f);
         ViewCompat.setTranslationY(view, 0f);
      }

      @Override
      public void onSelected(View view) {

      }
   }

   static class ElevationSwipeUi extends TranslationSwipeUi {
      /**
       * Returns the highest elevation among the other children, skipping itemView. The result is 0
       * when no other child is raised.
       */
      private float findMaxElevation(RecyclerView recyclerView, View itemView) {
         final int childCount = recyclerView.getChildCount();
         float max = 0;
         for (int i = 0; i < childCount; i++) {
            final View child = recyclerView.getChildAt(i);
            if (child == itemView) {
               continue;
            }
            final float elevation = ViewCompat.getElevation(child);
            if (elevation > max) {
               max = elevation;
            }
         }
         return max;
      }

      @Override
      public void onDraw( Canvas canvas, RecyclerView recyclerView, View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {
         if (isCurrentlyActive) {
            // The tag also works as a flag. Once it is set, later frames of the same touch skip
            // raising the view again, so the saved value stays the pre-touch elevation.
            Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (originalElevation == null) {
               originalElevation = ViewCompat.getElevation(view);
               // Example: siblings at elevations 2 and 4 give 5, placing the active row above
               // both.
               float newElevation = 1f + findMaxElevation(recyclerView, view);
               ViewCompat.setElevation(view, newElevation);
               view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
         }
         super.onDraw(canvas, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
      }

      @Override
      public void clearView(View view) {
         final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
         // Only a Float tag is restored. The tag is cleared either way, so the next touch saves a
         // fresh starting elevation.
         if (tag != null && tag instanceof Float) {
            ViewCompat.setElevation(view, (Float) tag);
         }
         view.setTag(R.id.item_touch_helper_previous_elevation, null);
         super.clearView(view);
      }
   }
}
