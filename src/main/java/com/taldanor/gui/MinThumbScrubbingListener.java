/*
 * Relays scrub events of the lower thumb to its RangeSeekBar. During a drag it hides the min label
 * and moves the track's min end. On release it shows the label again and sets the upper thumb's
 * lower limit to this thumb's position before the last move.
 */
package com.taldanor.gui;

/**
 * Listener for moving the minimum thumb.
 * 
 */
final class MinThumbScrubbingListener implements ScrubListener {

	final RangeSeekBar seekBar;

	/**
	 * Class constructor.
	 * 
	 * @param rangeSeekBar
	 *            calling RangeSeekBar
	 */
	MinThumbScrubbingListener(RangeSeekBar rangeSeekBar) {
		seekBar = rangeSeekBar;
	}

	@Override
	public void onScrubbing(float position) {
		seekBar.hideMinLabel = true;

		seekBar.track.moveMin(position, -1.0F);
	}

	@Override
	public void onScrubEnd(float position) {
		seekBar.hideMinLabel = false;

		seekBar.maxThumb.setLowerLimit(seekBar.minThumb.position);

		seekBar.track.moveMin(position, -1.0F);
	}

	@Override
	public void onScrubbed(double progressPercent) {
		// With no listener on the seek bar, the event is dropped.
		if (null != seekBar.listener) {
			seekBar.listener.onMinScrubbed(progressPercent);
		}
	}

	@Override
	public void onScrubbedTo(double progressPercent) {
		if (null != seekBar.listener) {
			seekBar.listener.onMinScrubbedTo(progressPercent);
		}
	}
}
