package com.taldanor.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

import com.taldanor.util.Logger;
import com.taldanor.videokit.PlaybackDefaults;
import com.melrofen.R;

/**
 * ProgressLineDrawing class.
 * 
 */
public final class ProgressLineDrawing extends BaseDrawing {

	float leftInset = 0;
	float rightInset = 0;
	float progressPercent = 0;

	// scrubbing by touching progress area
	private boolean scrubbing = false;

	boolean hideSelectedRange = false;

	// background
	private Drawable backgroundDrawable = null;

	// currently selected range
	private ShapeDrawable selectedRangeShape = null;
	private int selectedRangeColor;

	// loading progress
	private Drawable loadingDrawable = null;

	// thumb drawing
	private ShapeDrawable thumbShape = null;

	/**
	 * Class constructor.
	 * 
	 * @param context
	 *            calling context
	 * @param viewSize
	 *            Size object
	 */
	public ProgressLineDrawing(Context context, Size viewSize) {
		super(context, viewSize);

		// load resources

		// load the background of the progressbar
		backgroundDrawable = context.getResources().getDrawable(R.drawable.seek_bar_progress_background);

		// currently selected range
		selectedRangeShape = new ShapeDrawable(new RectShape());

		// load the background of the progressbar loading progress
		loadingDrawable = context.getResources().getDrawable(R.drawable.seek_bar_progress_loading);

		// create thumb shape
		thumbShape = new ShapeDrawable(new OvalShape());

		// color for selected range drawing
		selectedRangeColor = context.getResources().getColor(R.color.seekbar_progress_range_background);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// draw background

		backgroundDrawable.setBounds(Math.round(topLeft.x), Math.round(topLeft.y), Math.round(bottomRight.x),
				Math.round(bottomRight.y));
		backgroundDrawable.draw(canvas);
		Logger.verbose("m_ProgressBackgroundRectShape: " + backgroundDrawable.getBounds().toShortString());

		// vertical boundaries
		float vert1 = ((SeekBarMetrics.barHeight - SeekBarMetrics.lineHeight) / 2.0F) + topLeft.y;
		// The band is inset from the bar edges by half the height difference, so it sits
		// vertically centred inside the background.
		float vert2 = bottomRight.y - ((SeekBarMetrics.barHeight - SeekBarMetrics.lineHeight) / 2.0F);

		// draw currently selected range
		if (!hideSelectedRange) {
			// The range starts 1.75 thumb widths right of the minimum bound and ends a quarter
			// range width past the maximum bound.
			selectedRangeShape.setBounds(Math.round(minBound.x + leftInset + (0.75F * leftInset)),
					Math.round(vert1), Math.round(maxBound.x + (rightInset / 4)),
					Math.round(vert2));
			selectedRangeShape.getPaint().setColor(selectedRangeColor);
			selectedRangeShape.getPaint().setAntiAlias(true);
			selectedRangeShape.getPaint().setDither(true);
			selectedRangeShape.draw(canvas);
			Logger.verbose("m_ProgressSelectedRangeRectShape: " + selectedRangeShape.getBounds().toShortString());
		}

		// draw loading progress
		float progressStartX = minBound.x + leftInset;
		// Progress grows from the left track edge towards maxBound.x plus rightInset; at 50
		// percent with start 10 and end 210, the end is 110.
		float progressEndX = progressStartX
				+ ((maxBound.x + rightInset - progressStartX) * (progressPercent / 100));
		loadingDrawable.setBounds(Math.round(progressStartX), Math.round(vert1),
				Math.round(progressEndX), Math.round(vert2));
		loadingDrawable.draw(canvas);
		Logger.verbose("m_ProgressLoadRectShape: " + loadingDrawable.getBounds().toShortString());
	}

	/**
	 * Handles a touch event.
	 * 
	 * @param event
	 *            TouchState object
	 */
	@Override
	public void onTouchEvent(TouchState event) {
		switch (event.action) {
		// pressed
		case 1:
			// Scrubbing only begins when the press lands inside the area; later move and release
			// events are ignored otherwise.
			if (containsArea(event.x, event.y)) {
				scrubbing = true;
				event.handled = true;
			}
			break;
		// released
		case 2:
		// Both action codes end a scrub; a final position is reported before the flag is cleared.
		case 3:
			if (scrubbing) {
				// update center according to position
				updateProgress(event.x);

				if (listener != null) {
					// Listeners receive a fraction from 0 to 1, not a percentage.
					listener.onScrubbedTo(progressPercent / 100);
				}

				event.handled = true;
			}
			// Cleared unconditionally so a release outside a scrub never leaves the flag set.
			scrubbing = false;
			break;
		// moved
		case 4:
			if (scrubbing) {
				// update center according to position
				updateProgress(event.x);

				if (listener != null) {
					listener.onScrubbed(progressPercent / 100);
				}

				event.handled = true;
			}
			break;
		}
	}

	/**
	 * Maps an x position to 0..100, clamped at both ends; this keeps the division away from
	 * positions outside the track.
	 */
	private void updateProgress(float posX) {
		// update center according to position
		float progressStartX = (minBound.x + leftInset);
		float progressEndX = maxBound.x + rightInset;
		if (posX <= progressStartX) {
			progressPercent = 0;
		} else if (posX >= progressEndX) {
			progressPercent = 100;
		} else {
			// With start 10, end 210 and x 60, progress is 25.
			progressPercent = (((posX - progressStartX)
					/ (progressEndX - progressStartX)) * 100);
		}
	}

	/**
	 * Scores a touch event.
	 * 
	 * @param event
	 *            TouchState object
	 * @return float
	 */
	@Override
	public float scoreTouch(TouchState event) {

		// A negative score means this drawing does not claim the touch.
		float score = -1;

		if (1 != event.action) {
			Logger.warn("ProgressLineDrawing, SCORE WRONG EVENT : " + event.action);
		} else if (1 == event.action) {
			if (!containsArea(event.x, event.y)) {
				if (PlaybackDefaults.verbose) {
					Logger.verbose("ProgressLineDrawing, SCORE NOT INSIDE!!!, getX: " + event.x + " LEFT: "
							+ minBound.x + " RIGHT: " + maxBound.x);
				}
			} else {
				// A tiny positive score lets thumbs, which score at least 0.1, win over the
				// progress area when both contain the touch.
				score = .001f;
			}
		}

		return score;
	}
}
