package com.taldanor.gui;

import android.os.Handler;
import android.widget.ImageButton;

import com.taldanor.util.Logger;
import com.taldanor.videokit.AppStorage;

/**
 * RangeSeekBarScroller class.
 * 
 */
public final class RangeSeekBarScroller {

	private RangeSeekBar seekBar = null;

	private Runnable scrollTask = null;
	Handler handler = null;

	private int direction = ScrollDirection.LEFT;

	ImageButton leftButton = null;
	ImageButton rightButton = null;

	boolean stopped = false;

	private int scrollStep = 0;

	/**
	 * Class constructor.
	 * 
	 * @param rangeSeekBar
	 *            RangeSeekBar object
	 */
	public RangeSeekBarScroller(RangeSeekBar rangeSeekBar) {
		seekBar = rangeSeekBar;

		handler = new Handler();
		scrollTask = new ScrollTask(this);
	}

	/**
	 * Start Scrolling
	 * 
	 * @param direction
	 *            int direction
	 */
	public void startScrolling(int direction) {

		Logger.verbose("ZZZ RangeSeekBArScroller.startScrolling");

		scrollStep = 0;

		// Raises the stop flag and removes any task still posted from an earlier press; the flag
		// is lowered again just below.
		stopScrolling();
		handler.removeCallbacks(scrollTask);

		// save direction
		this.direction = direction;

		// drop flag
		stopped = false;

		// Scrolls once at once, then repeats every 75 ms through the scroll task.
		scroll();
		handler.postDelayed(scrollTask, 75);
	}

	/**
	 * Stop Scrolling
	 */
	public void stopScrolling() {
		Logger.verbose("ZZZ RangeSeekBArScroller.stopScrolling");

		stopped = true;
	}

	/**
	 * Scroll
	 * 
	 */
	final void scroll() {
		Logger.verbose("ZZZ RangeSeekBArScroller.scroll");

		if (null != seekBar) {
			if (ScrollDirection.LEFT == direction) {
				if (seekBar.canScrollLeft()) {
					// Integer division makes the step grow every 12 ticks: 2.5 percent of the
					// display width, then 5, 7.5 and so on.
					float step = (scrollStep / 12 + 1) * 0.025F;
					Logger.verbose("ZZZ RangeSeekBar.scrollLeft");
					seekBar.scrollView.scrollBy((int) (-step * AppStorage.getInstance().display.getWidth()), 0);
					scrollStep++;
				} else {
					// Scrolling stops by itself at either end.
					stopScrolling();
				}
			} else {
				if (seekBar.canScrollRight()) {
					float step = (scrollStep / 12 + 1) * 0.025F;
					Logger.verbose("ZZZ RangeSeekBar.scrollRight");
					seekBar.scrollView.scrollBy((int) (step * AppStorage.getInstance().display.getWidth()), 0);
					scrollStep++;
				} else {
					stopScrolling();
				}
			}
			updateButtons();
		}
	}

	/**
	 * Enables the scroll buttons according to the scroll state.
	 */
	final void updateButtons() {

		// Buttons may not be attached yet; until then nothing is updated.
		if (null == seekBar || null == leftButton || null == rightButton)
			return;

		if (seekBar.canScrollLeft()) {
			leftButton.setEnabled(true);
		} else {
			leftButton.setEnabled(false);
		}

		if (seekBar.canScrollRight()) {
			rightButton.setEnabled(true);
		} else {
			rightButton.setEnabled(false);
		}

	}
}
