/*
 * Draws one thumb of the range seek bar and turns touches on it into scrub events. A press on the
 * thumb starts a drag. Each move shifts the thumb inside its bounds, or pins it to its own end. A
 * release reports the end position and the progress. While dragging, a time box above the thumb
 * shows the duration times the progress. scoreTouch gives presses on the thumb a positive score
 * and -1 otherwise.
 */
package com.taldanor.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.taldanor.util.FileUtil;
import com.taldanor.util.Logger;
import com.melrofen.R;

/**
 * ThumbDrawing class.
 * 
 */
public final class ThumbDrawing extends BaseDrawing {

	// background
	private Bitmap backgroundBitmap = null;

	// thumb drawing
	private Bitmap thumbBitmap = null;
	private Bitmap timeBoxBitmap = null;

	// thumb dragging flag
	private boolean dragging = false;
	private float dragOffset = -1;

	// thumb drawable
	private Drawable thumbDrawable = null;

	private ThumbType thumbPosition;

	public ThumbDrawing(Context context, Size viewSize, ThumbType pos) {
		super(context, viewSize);

		// load resources

		timeBoxBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.timebox);

		// set thumb type
		thumbPosition = pos;

		thumbDrawable = context.getResources().getDrawable(
				R.drawable.seek_bar_thumb);

		// Size comes from the drawable's intrinsic pixels, and centerOffset is half its width, so
		// the time box can be centred over the thumb.
		size.y = thumbDrawable.getIntrinsicHeight();
		size.x = thumbDrawable.getIntrinsicWidth();
		centerOffset = size.x / 2;
	}

	@Override
	public void onDraw(Canvas canvas) {
		thumbDrawable.setBounds(Math.round(position.x), Math.round(position.y),
				Math.round(position.x + thumbDrawable.getIntrinsicWidth()),
				Math.round(position.y + thumbDrawable.getIntrinsicHeight()));
		thumbDrawable.draw(canvas);

		if (dragging) {
			float thumbCenterX = position.x + centerOffset;
			float thumbTopY = position.y;

			if (duration >= 0) {
				canvas.drawBitmap(timeBoxBitmap, thumbCenterX
						- (timeBoxBitmap.getWidth() / 2), thumbTopY
						- timeBoxBitmap.getHeight(), paint);

				paint.setColor(Color.WHITE);

				// The label shows the duration scaled by getProgress, rounded and formatted. It is
				// placed a quarter of the box width left of the thumb centre, at half the box
				// height above the thumb's top.
				canvas.drawText(
						FileUtil.formatTime((int) Math
										.round(duration * getProgress())),
						(thumbCenterX - (timeBoxBitmap.getWidth() / 4)),
						((thumbTopY - (timeBoxBitmap.getHeight() / 2))), paint);
			}
		}
	}

	@Override
	public void onTouchEvent(TouchState event) {
		switch (event.action) {
		// pressed
		case 1:
			if (containsThumb(event.x, event.y)) {
				dragging = true;
				// Grab offset. A press at x 130 on a thumb whose left edge is 120 gives 10, so a
				// later move to 180 puts the edge at 170.
				dragOffset = event.x - position.x;

				event.handled = true;

				Logger.verbose("ThumbDrawing.ACTION_DOWN - INSIDE!!!");

				if (null != listener) {
					listener.onScrubbing(position.x);
				}
			}
			break;
		// released
		case 2:
			if (dragging) {
				if (null != listener) {
					listener.onScrubEnd(position.x);
					listener.onScrubbedTo(getProgress());
				}

				event.handled = true;
			}
			dragging = false;
			dragOffset = -1;
			break;
		// moved
		case 4:
			if (dragging) {
				Logger.verbose("ThumbDrawing.ACTION_MOVE");

				float moveLag = event.x - dragOffset;

				if (isWithinBounds(moveLag, ThumbType.MIN
						.equals(thumbPosition), ThumbType.MAX
						.equals(thumbPosition))) {

					position.x = event.x - dragOffset;

					if (null != listener) {
						listener.onScrubbing(position.x);
					}

					onPositionChanged();
				} else {
					// Out of bounds, a MIN thumb at or past its lower bound is pinned to
					// minBound.x. A MAX thumb is pinned so its right edge meets maxBound.x: 300
					// and width 40 give 260. The listener is not told of either pin.
					if ((moveLag <= minBound.x)
							&& ThumbType.MIN
									.equals(thumbPosition)) {
						position.x = minBound.x;
						onPositionChanged();
					} else if ((moveLag >= maxBound.x)
							&& ThumbType.MAX
									.equals(thumbPosition)) {
						position.x = maxBound.x - size.x;
						onPositionChanged();
					} else {
						Logger.verbose("ThumbDrawing.ACTION_MOVE, out of boundary, getX:"
								+ event.x + " moveLag: " + dragOffset);
					}
				}

				event.handled = true;
			}
			break;
		}
	}

	@Override
	public float scoreTouch(TouchState event) {

		float score = -1;

		if (1 != event.action) {
			return score;
		}

		if (1 == event.action) {
			if (containsThumb(event.x, event.y)) {
				if (ThumbType.MIN
						.equals(thumbPosition)) {
					// The score grows with the distance from the thumb's own end. A MIN thumb at
					// 50, with minBound 0 and range width 200, scores 0.1 + 0.25 = 0.35.
					score = (0.1F + (Math.abs(position.x
							- minBound.x) / getRangeWidth()));
				} else {
					score = (0.1F + (Math.abs(maxBound.x
							- position.x) / getRangeWidth()));
				}
			}
		}

		return score;
	}
}
