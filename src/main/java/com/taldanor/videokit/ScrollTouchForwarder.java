/*
 * Touch listener that relays touches on the scroll view to its drawing view, shifted horizontally
 * into the drawing's coordinates.
 */
package com.taldanor.videokit;

import android.view.MotionEvent;
import android.view.View;

import com.taldanor.util.Logger;

final class ScrollTouchForwarder implements View.OnTouchListener {
  final SeekBarScrollView scrollView;

  ScrollTouchForwarder(SeekBarScrollView scrollView)
  {
    this.scrollView = scrollView;
  }
  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    Logger.verbose("ZZZ SeekBarScrollView.onTouch");
    // With no drawing view the event is dropped; otherwise a touch at x 40 with the view scrolled
    // by 200 reaches the drawing at x 240.
    if(scrollView.drawing!=null) {
      // Offset by the scroll position before forwarding
      event.setLocation(event.getX()+scrollView.getScrollX(), event.getY());
      scrollView.drawing.onTouchEvent(event);
    }
    // Returning true consumes every event, including those dropped when no drawing view is
    // present.
    return true;
  }
}
