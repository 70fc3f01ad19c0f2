/*
 * Toggles playback from one button. A playing player is paused and the icon shows play. A paused
 * player resumes. Any other player restarts from 0, and is stopped first if it completed. In both
 * of those cases the icon shows pause.
 */
package com.taldanor.gui;

import android.view.View;

import com.melrofen.R;

final class PlayPauseClickListener implements View.OnClickListener {

	final RangeSeekBarWithButtons buttons;

	/**
	 * Class constructor.
	 * 
	 * @param rangeSeekBarWithButtons
	 *            RangeSeekBarWithButtons object
	 */
	PlayPauseClickListener(RangeSeekBarWithButtons rangeSeekBarWithButtons) {
		buttons = rangeSeekBarWithButtons;
	}

	@Override
	public void onClick(View v) {

		if (buttons.player.isPlaying()) {
			buttons.player.pause();
			buttons.playPauseButton.setImageResource(R.drawable.btn_play);
		} else {
			if (buttons.player.isPaused()) {
				buttons.player.resume();
			} else {
				if (buttons.player.isCompleted()) {
					buttons.player.stop();
				}
				buttons.player.play(0);
			}
			buttons.playPauseButton.setImageResource(R.drawable.btn_pause);
		}
	}
}
