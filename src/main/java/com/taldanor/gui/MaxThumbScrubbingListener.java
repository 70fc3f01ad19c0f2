/*
 * Relays scrub events of the upper thumb to its RangeSeekBar. During a drag it hides the max label
 * and moves the track's max end. On release it shows the label again and sets the lower thumb's
 * upper limit to this thumb's position before the last move.
 */
package com.taldanor.gui;

/**
 * Listener for moving the maximum thumb.
 * 
 */
final class MaxThumbScrubbingListener implements ScrubListener {

	final RangeSeekBar seekBar;

	/**
	 * Class constructor.
	 * 
	 * @param rangeSeekBar
	 *            calling RangeSeekBar
	 */
	MaxThumbScrubbingListener(RangeSeekBar rangeSeekBar) {
		seekBar = rangeSeekBar;
	}

	@Override
	public void onScrubbing(float position) {
		seekBar.hideMaxLabel = true;

		seekBar.track.moveMax(position, -1.0F);
	}

	@Override
	public void onScrubEnd(float position) {
		seekBar.hideMaxLabel = false;

		seekBar.minThumb.setUpperLimit(seekBar.maxThumb.position);

		seekBar.track.moveMax(position, -1.0F);
	}

	@Override
	public void onScrubbed(double progressPercent) {
		// With no listener on the seek bar, the event is dropped.
		if (null != seekBar.listener) {
			seekBar.listener.onMaxScrubbed(progressPercent);
		}
	}

	@Override
	public void onScrubbedTo(double progressPercent) {
		if (null != seekBar.listener) {
			seekBar.listener.onMaxScrubbedTo(progressPercent);
		}
	}
}
