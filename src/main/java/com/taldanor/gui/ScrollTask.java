package com.taldanor.gui;

/**
 * Scroll task of RangeSeekBarScroller. "Scroller" avec avec un Handler, le Runnable va
 * etre appele intercalant "timer" millisecs entre chaque appel!
 * 
 */
final class ScrollTask implements Runnable {

	final RangeSeekBarScroller scroller;

	/**
	 * Class constructor.
	 * 
	 * @param rangeSeekBarScroller
	 *            calling rangeSeekBarScroller
	 */
	ScrollTask(RangeSeekBarScroller rangeSeekBarScroller) {
		scroller = rangeSeekBarScroller;
	}

	/**
	 * Run
	 * 
	 */
	@Override
	public void run() {
		// The task reposts itself every 75 ms until the stop flag is seen, then refreshes the
		// buttons once and ends.
		if (!scroller.stopped) {
			scroller.scroll();
			scroller.handler.postDelayed(this, 75);
		} else {
			scroller.updateButtons();
		}
	}
}
