/*
 * Zooms the range seek bar to fit. It then asks the scroll view for a new layout and refreshes the
 * zoom and scroll buttons to match.
 */
package com.taldanor.gui;

import android.view.View;

final class ZoomToFitClickListener implements View.OnClickListener {

	final RangeSeekBarWithButtons buttons;

	/**
	 * Class constructor.
	 * 
	 * @param rangeSeekBarWithButtons
	 *            RangeSeekBarWithButtons object
	 */
	ZoomToFitClickListener(RangeSeekBarWithButtons rangeSeekBarWithButtons) {
		buttons = rangeSeekBarWithButtons;
	}

	@Override
	public void onClick(View v) {

		buttons.rangeSeekBar.zoomToFit();

		buttons.scrollView.requestLayout();

		RangeSeekBarWithButtons.updateZoomButton(buttons);
		RangeSeekBarWithButtons.updateScrollButtons(buttons);
	}
}
