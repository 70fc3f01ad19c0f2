/*
 * Zooms the range seek bar in. It then asks the scroll view for a new layout and refreshes the
 * zoom and scroll buttons to match the new zoom.
 */
package com.taldanor.gui;

import android.view.View;

final class ZoomInClickListener implements View.OnClickListener {

	final RangeSeekBarWithButtons buttons;

	/**
	 * Class constructor.
	 * 
	 * @param rangeSeekBarWithButtons
	 *            RangeSeekBarWithButtons object
	 */
	ZoomInClickListener(RangeSeekBarWithButtons rangeSeekBarWithButtons) {
		buttons = rangeSeekBarWithButtons;
	}

	@Override
	public void onClick(View v) {

		buttons.rangeSeekBar.zoomIn();

		buttons.scrollView.requestLayout();

		RangeSeekBarWithButtons.updateZoomButton(buttons);
		RangeSeekBarWithButtons.updateScrollButtons(buttons);
	}
}
