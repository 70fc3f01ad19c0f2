/*
 * Holding the button scrolls the seek bar left. A press starts the shared scroller moving left,
 * and a release or cancel stops it.
 */
package com.taldanor.gui;

import android.view.MotionEvent;
import android.view.View;

final class ScrollLeftTouchListener implements View.OnTouchListener {

	final RangeSeekBarWithButtons buttons;

	/**
	 * Class constructor.
	 * 
	 * @param rangeSeekBarWithButtons
	 *            RangeSeekBarWithButtons object
	 */
	ScrollLeftTouchListener(RangeSeekBarWithButtons rangeSeekBarWithButtons) {
		buttons = rangeSeekBarWithButtons;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			buttons.scroller.startScrolling(ScrollDirection.LEFT);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			buttons.scroller.stopScrolling();
			break;
		}
		// Returning true for every action keeps the later up and cancel events of the gesture
		// coming to this view.
		return true;
	}
}
