package com.taldanor.gui;

/**
 * Listener for scrubbing in the progress area.
 * 
 */
final class ProgressAreaScrubbingListener implements ScrubListener {

	final RangeSeekBar seekBar;

	/**
	 * Class constructor.
	 * 
	 * @param rangeSeekBar
	 *            calling RangeSeekBar
	 */
	ProgressAreaScrubbingListener(RangeSeekBar rangeSeekBar) {
		seekBar = rangeSeekBar;
	}

	@Override
	public void onScrubbing(float progressPercent) {
	}

	@Override
	public void onScrubEnd(float progressPercent) {
	}

	@Override
	public void onScrubbed(double progressPercent) {
		if (null != seekBar.listener) {
			seekBar.listener.onProgressScrubbing();
		}
	}

	@Override
	public void onScrubbedTo(double progressPercent) {
		// The fraction is mapped into the span between the two thumbs: min 0.2, max 0.6 and
		// fraction 0.5 give 0.4.
		if (null != seekBar.listener) {
			// counting progress percent between minimum and maximum position
			// 0 = minimum, 1 = maximum
			seekBar.listener.onSeekTo((seekBar.minThumb.getProgress()
					+ ((seekBar.maxThumb.getProgress() - seekBar.minThumb.getProgress()) * progressPercent)));
		}
	}
}
