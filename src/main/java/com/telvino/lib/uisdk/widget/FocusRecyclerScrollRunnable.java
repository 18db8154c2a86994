/*
 * Performs one step of a smooth scroll: while the holder's scroller is running and its target is
 * not yet in place, it scrolls the holder's recycler view by the scroller's current dx and dy.
 */
package com.telvino.lib.uisdk.widget;

import android.view.View;

class FocusRecyclerScrollRunnable implements Runnable {

  final FocusRecyclerView.PageCacheRegistry holder;

  FocusRecyclerScrollRunnable(FocusRecyclerView.PageCacheRegistry holder) {
    this.holder = holder;
  }

  @Override
  public void run() {
    FocusRecyclerView.SmoothScroller scroller = this.holder.smoothScroller;
    if (scroller != null && scroller.isRunning()) {
      scroller = this.holder.smoothScroller;
      View targetView = scroller.targetView;
      boolean targetReached;
      // The target counts as reached only when a target view exists and its child position equals
      // targetPosition, so a null target view means keep stepping.
      if (targetView != null && scroller.getChildPosition(targetView) == scroller.targetPosition) {
        targetReached = true;
      } else {
        targetReached = false;
      }

      if (!targetReached) {
        int dx = this.holder.smoothScroller.getDx();
        int dy = this.holder.smoothScroller.getDy();
        FocusRecyclerView recyclerView = this.holder.recyclerView;
        // With no recycler view the step is skipped.
        if (recyclerView != null) {
          recyclerView.scrollByStep(dx, dy);
        }
      }
    }

  }
}
