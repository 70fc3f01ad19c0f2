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
	 * @param widthPixelsPerPixel
	 *            width factor used for the label density
	 * @param totalWidth
	 *            the total width in pixels of the timescale
	 * @param totalDurationMillis
	 *            the total duration in milliseconds
	 */
	public void calculate(float widthPixelsPerPixel,
			float totalWidth, int totalDurationMillis) {
		float totalDurationSeconds = totalDurationMillis / 1000.0F;

		float locsPerLabelMax = 8.0F;
		float locsPerLabelLabelMax = 4.0F;
		float bestDensity = 9999.0F;
		float bestLabelDensity = 9999.0F;
		int step = 30;
		int labelStep = 30;

		// Seconds shown per width unit, scaled by the density factor.
		float locsPerLabel = ((totalDurationSeconds * widthPixelsPerPixel) / totalWidth);

		// choose the step whose density is closest to locsPerLabelMax
		for (int i = 0; i < timescaleSteps.length; i++) {
			float density = Math.abs(locsPerLabelMax
					- (locsPerLabel / timescaleSteps[i]));
			Logger.verbose("Timescale:" + timescaleSteps[i]
					+ " error: " + density);

			// A step whose error is exactly 0 is skipped; if none qualifies the step stays 30.
			if (density > 0 && density < bestDensity) {
				bestDensity = density;
				step = timescaleSteps[i];
			}
		}
		Logger.verbose("SELECTED Timescale:" + step + " min error: "
				+ bestDensity);

		// choose the label step whose density is closest to locsPerLabelLabelMax
		float locsPerstep = (locsPerLabel / step);
		for (int i = 0; i < timescaleLabels.length; i++) {
			// Labels are only multiples of at least one step; integer division rounds the ratio
			// down, so 15 over 5 is 3.
			if (timescaleLabels[i] >= step) {
				float density = Math.abs(locsPerLabelLabelMax
						- (locsPerstep / (timescaleLabels[i] / step)));

				if (density > 0 && density < bestLabelDensity) {
					bestLabelDensity = density;
					labelStep = timescaleLabels[i];
				}
			}
		}

		float stepCount = totalDurationSeconds / step;
		float stepSize = totalWidth / stepCount;
		// Whole steps only; a remaining part of the width gets one extra tick below.
		int locs = (int) stepCount;

		ticks.clear();
		for (int i = 0; i < locs; i++) {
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
		if (locs * stepSize < totalWidth) {
			Tick tick = new Tick(this);
			tick.position = (stepSize * locs);
			tick.seconds = (step * locs);
			if (tick.seconds != 0 && (tick.seconds) % labelStep == 0) {
				tick.labeled = true;
			} else {
				tick.labeled = false;
			}
			ticks.addElement(tick);
		}
	}
}
