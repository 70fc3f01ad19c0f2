/*
 * Zooms the range seek bar out only when canZoomOut allows it, then lays out the scroll view again
 * and refreshes the zoom and scroll buttons. Otherwise nothing changes.
 */
package com.taldanor.gui;

import android.view.View;

final class ZoomOutClickListener implements View.OnClickListener {

	final RangeSeekBarWithButtons buttons;

	/**
	 * Class constructor.
	 * 
	 * @param rangeSeekBarWithButtons
	 *            RangeSeekBarWithButtons object
	 */
	ZoomOutClickListener(RangeSeekBarWithButtons rangeSeekBarWithButtons) {
		buttons = rangeSeekBarWithButtons;
	}

	@Override
	public void onClick(View v) {

		if (buttons.rangeSeekBar.canZoomOut()) {
			buttons.rangeSeekBar.zoomOut();
			buttons.scrollView.requestLayout();
			RangeSeekBarWithButtons.updateZoomButton(buttons);
			RangeSeekBarWithButtons.updateScrollButtons(buttons);
		}
	}
}
