package com.melrofen.gui;

import android.os.Handler;
import android.widget.ImageButton;

import com.melrofen.util.Log;

/**
 * Class for automatic scrolling support of trimmer timeline.
 *
 */
public class RangeSeekBarScroller {

	/**
	 * Direction types Left and Right.
	 */
	public enum ScrollDirType {

		LEFT, 
 RIGHT
	};

	/** Seekbar associated with scroller. */
	private RangeSeekBar m_SeekBar = null;

	/** Runnable to post on handler for periodic scrolling. */
	private Runnable m_ScrollTask = null;

	/** Current handler for seekbar. */
	private Handler m_Handler = null;

	/** Current scrolling direction. */
	private ScrollDirType m_ScrollDir = ScrollDirType.LEFT;

	/** Scroll left button. */
	private ImageButton m_ScrollLeftButton = null;

	/** Scroll right button. */
	private ImageButton m_ScrollRightButton = null;

	/** Flag to stop scrolling, used for establishing exit strategy for periodical scrolling task. */
	private boolean m_bStopFlag = false;

	/** Total number of scroll steps done. */
	private int m_ScrollCount = 0;

	/** Scrolling tick period in milliseconds */
	private static final int TIMEOUT_MILLIS = 75;

	/**
	 * Instantiates a new scroller.
	 *
	 * @param p_SeekBar the seekbar which is used by scroller.
	 */
	public RangeSeekBarScroller(RangeSeekBar p_SeekBar) {
		m_SeekBar = p_SeekBar;
		m_Handler = new Handler();

		m_ScrollTask = new Runnable() {
			@Override
			public void run() {
				// The stop flag is checked per tick, so stopScrolling takes effect at the next
				// tick and the loop then updates button states once more.
				if (!m_bStopFlag) {
					scroll();
					m_Handler.postDelayed(this, TIMEOUT_MILLIS);
				} else
					arrangeScrollButtonStates();
			}
		};
	}

	/**
	 * Sets the buttons.
	 *
	 * @param p_ScrollLeftButton the scroll left button
	 * @param p_ScrollRightButton the scroll right button
	 */
	public void setButtons(ImageButton p_ScrollLeftButton, ImageButton p_ScrollRightButton) {
		m_ScrollLeftButton = p_ScrollLeftButton;
		m_ScrollRightButton = p_ScrollRightButton;
	}

	/**
	 * Force start scrolling in given direction.
	 *
	 * @param p_ScrollDirType the scroll dir type
	 */
	public void startScrolling(ScrollDirType p_ScrollDirType) {
		Log.v("ZZZ RangeSeekBArScroller.startScrolling");
		// The step counter resets so each new press starts at the slowest speed.
		m_ScrollCount = 0;
		// Stopping first is not enough to cancel a task already posted, so a pending tick is
		// removed before the flag is cleared below.
		stopScrolling();
		m_Handler.removeCallbacks(m_ScrollTask);
		m_ScrollDir = p_ScrollDirType;

		m_bStopFlag = false;
		scroll();
		m_Handler.postDelayed(m_ScrollTask, TIMEOUT_MILLIS);
	}

	/**
	 * Request the periodic scrolling to stop.
	 */
	public void stopScrolling() {
		Log.v("ZZZ RangeSeekBArScroller.stopScrolling");
		m_bStopFlag = true;
	}

	/**
	 * Method that invokes when timer is expired or when started to manually scroll. Scrolls in specified direction.
	 */
	private void scroll() {
		Log.v("ZZZ RangeSeekBArScroller.scroll");
		if (m_SeekBar != null) {
			if (m_ScrollDir == ScrollDirType.LEFT) {
				if (m_SeekBar.canScrollLeft()) {
					// Speed grows every 12 ticks: 2.5% of screen width for ticks 0 to 11, 5% for
					// 12 to 23, and so on.
					m_SeekBar.scrollLeft(0.025f * ((m_ScrollCount / 12) + 1));
					++m_ScrollCount;
				} else
					stopScrolling();
			} else {
				if (m_SeekBar.canScrollRight()) {
					m_SeekBar.scrollRight(0.025f * ((m_ScrollCount / 12) + 1));
					++m_ScrollCount;
				} else
					stopScrolling();
			}

			// Check whether we can scroll further
			arrangeScrollButtonStates();
		}
	}

	/**
	 * Disable or enable scroll buttons, according to seekbar scrollbar range.
	 */
	private void arrangeScrollButtonStates() {
		if (m_SeekBar != null && m_ScrollLeftButton != null && m_ScrollRightButton != null) {
			if (m_SeekBar.canScrollLeft())
				m_ScrollLeftButton.setEnabled(true);
			else
				m_ScrollLeftButton.setEnabled(false);

			if (m_SeekBar.canScrollRight())
				m_ScrollRightButton.setEnabled(true);
			else
				m_ScrollRightButton.setEnabled(false);
		}
	}
}
