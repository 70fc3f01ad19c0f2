package com.taldanor.gui;

import com.taldanor.util.Logger;

import java.util.Vector;

/**
 * Timescale class.
 * 
 */
public final class Timescale {

	private int[] timescaleSteps = new int[] { 1, 5, 15, 30, 60, 300 };

	private int[] timescaleLabels = new int[] { 1, 2, 5, 10, 15, 20, 30, 60, 120, 300 };

	// internal list of Tick objects, for drawing the timescale
	Vector ticks = null;

	/**
	 * Class constructor.
	 * 
	 */
	public Timescale() {
		ticks = new Vector();
	}

	/**
	 * Calculate Timescale
	 * 
	 * @param screenWidth
	 *            width of the screen, in the units of totalWidth
	 * @param totalWidth
	 *            the total width in pixels of the timescale
	 * @param totalDurationMillis
	 *            the total duration in milliseconds
	 */
	public void calculate(float screenWidth,
			float totalWidth, int totalDurationMillis) {
		float totalDurationSeconds = totalDurationMillis / 1000.0F;

		float maxTicksOnScreen = 8.0F;
		float maxLabelsOnScreen = 4.0F;
		float bestError = 9999.0F;
		float bestLabelError = 9999.0F;
		int step = 30;
		int labelStep = 30;

		// Seconds of media that fit on one screen.
		float screenSeconds = ((totalDurationSeconds * screenWidth) / totalWidth);

		// choose the step that puts closest to maxTicksOnScreen ticks on one screen
		for (int i = 0; i < timescaleSteps.length; i++) {
			float error = Math.abs(maxTicksOnScreen
					- (screenSeconds / timescaleSteps[i]));
			Logger.verbose("Timescale:" + timescaleSteps[i]
					+ " error: " + error);

			// A step whose error is exactly 0 is skipped; if none qualifies the step stays 30.
			if (error > 0 && error < bestError) {
				bestError = error;
				step = timescaleSteps[i];
			}
		}
		Logger.verbose("SELECTED Timescale:" + step + " min error: "
				+ bestError);

		// choose the label step that puts closest to maxLabelsOnScreen labels on one screen
		float ticksOnScreen = (screenSeconds / step);
		for (int i = 0; i < timescaleLabels.length; i++) {
			// Labels are only multiples of at least one step; integer division rounds the ratio
			// down, so 15 over 5 is 3.
			if (timescaleLabels[i] >= step) {
				float error = Math.abs(maxLabelsOnScreen
						- (ticksOnScreen / (timescaleLabels[i] / step)));

				if (error > 0 && error < bestLabelError) {
					bestLabelError = error;
					labelStep = timescaleLabels[i];
				}
			}
		}

		float stepCount = totalDurationSeconds / step;
		float stepSize = totalWidth / stepCount;
		// Whole steps only; a remaining part of the width gets one extra tick below.
		int tickCount = (int) stepCount;

		ticks.clear();
		for (int i = 0; i < tickCount; i++) {
			Tick tick = new Tick(this);
			tick.position = (i * stepSize);
			tick.seconds = (i * step);
			// Second 0 is never labeled; with a label step of 30, ticks at 30, 60 and so on are.
			if (tick.seconds != 0 && (tick.seconds) % labelStep == 0) {
				tick.labeled = true;
			} else {
				tick.labeled = false;
			}
			ticks.addElement(tick);
		}

		// With 95 seconds and step 30, ticks sit at 0, 30, 60 and one more at 90.
		if (tickCount * stepSize < totalWidth) {
			Tick tick = new Tick(this);
			tick.position = (stepSize * tickCount);
			tick.seconds = (step * tickCount);
			if (tick.seconds != 0 && (tick.seconds) % labelStep == 0) {
				tick.labeled = true;
			} else {
				tick.labeled = false;
			}
			ticks.addElement(tick);
		}
	}
}
