/*
 * Draws a seek-bar progress line and lets the user drag it to set progress. onDraw paints three
 * layers: a background over the absolute bounds, a gray selected-range bar (skipped in split
 * mode), then a loaded bar whose width follows the progress, from 0 to 100. Touch handling works
 * in order: a touch-down inside the boundaries sets the pressed state, and only while pressed do
 * move events report normalizedPositionChanging and up or cancel events report
 * normalizedPositionChanged. getProcessingScore lets the event dispatcher rank this drawing for
 * touch-down events.
 */
package com.melrofen.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

import com.melrofen.R;
import com.melrofen.util.Log;
import com.melrofen.videokit.Version;

public class ProgressLineDrawing extends Drawing {
	private float m_SelectedRegionLeftPadding = 0.0f;  // Absolute x padding for the selected region (left)
	private float m_SelectedRegionRightPadding = 0.0f; // Absolute x padding for the selected region (right)
	/**
	 * updateProgressFromScreenPos keeps this within 0..100; setProgress stores whatever the caller
	 * passes.
	 */
	private float m_ProgressValue = 0.0f;  // Progress value: 0 to 100, Float value in order to allow decimals.
	/**
	 * Set only by a touch-down inside the boundaries, and cleared on up or cancel; move and up
	 * events are ignored unless it is set.
	 */
	private boolean m_bPressed = false;    // On press
	private boolean m_bIsSplitMode = false;
	
	private Drawable m_ProgressBackgroundRectShape = null;
	private ShapeDrawable m_ProgressSelectedRangeRectShape = null;
	private Drawable m_ProgressLoadRectShape = null;
	private ShapeDrawable m_ProgressThumbOvalShape = null;
	
	public ProgressLineDrawing(Context context, Size parentSize) {
		super(context, parentSize);
		
		m_ProgressBackgroundRectShape = context.getResources().getDrawable(R.drawable.seek_bar_progress_background);
		m_ProgressSelectedRangeRectShape = new ShapeDrawable(new RectShape());
		m_ProgressLoadRectShape = context.getResources().getDrawable(R.drawable.seek_bar_progress_loading);
		m_ProgressThumbOvalShape = new ShapeDrawable(new OvalShape());
	}
	
	/**
	 * These paddings shift both ends of the track, and they are used both for drawing and for
	 * mapping a touch x to progress, so the two stay aligned.
	 */
	public void setSelectedRegionPaddings(float leftPadding, float rightPadding) {
		m_SelectedRegionLeftPadding = leftPadding;
		m_SelectedRegionRightPadding = rightPadding;
	}
	
	public void setSplitMode(boolean bIsSplitMode) {
		m_bIsSplitMode = bIsSplitMode;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		m_ProgressBackgroundRectShape.setBounds(Math.round(m_AbsoluteLeftBoundaryPos.m_X) ,
				                                Math.round(m_AbsoluteLeftBoundaryPos.m_Y),
				                                Math.round(m_AbsoluteRightBoundaryPos.m_X),
				                                Math.round(m_AbsoluteRightBoundaryPos.m_Y));
		m_ProgressBackgroundRectShape.draw(canvas);
		Log.v("m_ProgressBackgroundRectShape: " + m_ProgressBackgroundRectShape.getBounds().toShortString());
		
		// Centers the thinner load line vertically in the progress line: half the height
		// difference is added to the top and subtracted from the bottom.
		float fLinePadding = (DisplayConstants.RANGESEEKBAR_PROGRESS_LINE_HEIGHT - DisplayConstants.RANGESEEKBAR_PROGRESS_LOAD_LINE_HEIGHT) / 2.0f;
		float fLineTopPosY = m_AbsoluteLeftBoundaryPos.m_Y + fLinePadding;
		float fLineBottomPosY = m_AbsoluteRightBoundaryPos.m_Y - fLinePadding;

		if (!m_bIsSplitMode) {
			// Left edge is the left boundary plus 1.75 times the left padding (e.g. boundary 10,
			// padding 8 gives 10+8+6=24); the right edge adds only a quarter of the right padding.
			m_ProgressSelectedRangeRectShape.setBounds(Math.round(m_LeftBoundaryPos.m_X + m_SelectedRegionLeftPadding + ((3.0f * m_SelectedRegionLeftPadding) / 4.0f)),
						                               Math.round(fLineTopPosY),
						                               Math.round(m_RightBoundaryPos.m_X + m_SelectedRegionRightPadding / 4.0f),
						                               Math.round(fLineBottomPosY));
			// Paint is set on every draw; an alpha of 220 out of 255 makes the bar slightly
			// translucent.
			m_ProgressSelectedRangeRectShape.getPaint().setColor(Color.rgb(175, 175, 175));
			m_ProgressSelectedRangeRectShape.getPaint().setAntiAlias(true);
			m_ProgressSelectedRangeRectShape.getPaint().setDither(true);
			m_ProgressSelectedRangeRectShape.getPaint().setAlpha(220);
			m_ProgressSelectedRangeRectShape.draw(canvas);
			Log.v("m_ProgressSelectedRangeRectShape: " + m_ProgressSelectedRangeRectShape.getBounds().toShortString());
		}
		
		float fLoadPosLeft = m_LeftBoundaryPos.m_X + m_SelectedRegionLeftPadding;
		float fLoadPosRight = m_RightBoundaryPos.m_X + m_SelectedRegionRightPadding;
		// Width scales with progress, e.g. left 20, right 220 and progress 25 give a width of 50,
		// so the right edge lands at 70.
		float fLoadWidth = (fLoadPosRight - fLoadPosLeft) * (m_ProgressValue / 100.0f);
		fLoadPosRight = fLoadPosLeft + fLoadWidth;

		m_ProgressLoadRectShape.setBounds(Math.round(fLoadPosLeft), Math.round(fLineTopPosY), Math.round(fLoadPosRight), Math.round(fLineBottomPosY));
		m_ProgressLoadRectShape.draw(canvas);
		Log.v("m_ProgressLoadRectShape: " + m_ProgressLoadRectShape.getBounds().toShortString());
	}
	
	@Override
	public void processEvent(EventData event) {
		switch (event.m_Event) {
		case EventData.GUI_EVENT_TOUCH_ACTION_DOWN:
			// The press starts only inside the boundaries; marking the event processed keeps other
			// drawings from handling it again.
			if (isInBoundaries(event.m_FloatData1, event.m_FloatData2, 0.0f, 0.25f)) {
				m_bPressed = true;
				event.setProcessed();
			}
			break;
		
		case EventData.GUI_EVENT_TOUCH_ACTION_CANCEL:
		// Cancel is handled like up: the last x is committed and reported as final, and pressed is
		// cleared in both cases so later moves are ignored.
		case EventData.GUI_EVENT_TOUCH_ACTION_UP:
			if (m_bPressed) {
				updateProgressFromScreenPos(event.m_FloatData1);
				if (m_PositionChangeListener != null) {
					// The listener receives progress as 0..1, not 0..100, and the first argument
					// is always 0.
					m_PositionChangeListener.normalizedPositionChanged(0.0f, (m_ProgressValue/100.0f));
				}
				event.setProcessed();
			}
			m_bPressed = false;
			break;
			
		case EventData.GUI_EVENT_TOUCH_ACTION_MOVE:
			if (m_bPressed) {
				updateProgressFromScreenPos(event.m_FloatData1);
				if (m_PositionChangeListener != null) {
					m_PositionChangeListener.normalizedPositionChanging(0.0f, (m_ProgressValue/100.0f));
				}
				event.setProcessed();
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Positions at or beyond either padded end clamp progress to 0 or 100, e.g. left 20, right 220
	 * and x 120 give 0.5, which becomes 50.
	 */
	private void updateProgressFromScreenPos(float fPosX){
		float fLeftPosX = m_LeftBoundaryPos.m_X + m_SelectedRegionLeftPadding;
		float fRightPosX = m_RightBoundaryPos.m_X + m_SelectedRegionRightPadding;
		
		if (fPosX <= fLeftPosX) {
			m_ProgressValue = 0.0f;
			
		} else if (fPosX >= fRightPosX) {
			m_ProgressValue = 100.0f;
			
		} else {
			// This branch runs only when fLeftPosX < fPosX < fRightPosX, so the divisor is
			// positive here.
			m_ProgressValue = (fPosX - fLeftPosX) / (fRightPosX - fLeftPosX);
			m_ProgressValue *= 100.0f;
		}
	}
	
	// Returns the relevance of the object to process this event.
	/*
	 * 1.0 = VERY RELEVANT (AN OBJECT SURELY TAKE ONLY THIS ONE) - 0.75 =
	 * RELEVANT - 0.5 = AVERAGE - 0.25 = ) A LITTLE RELEVANT - 0.0 = NOT
	 * RELEVANT - Negative Values, not relevant at all
	 */
	@Override
	public float getProcessingScore(EventData event) {
		// A touch-down inside the boundaries keeps this small positive score; every other event
		// type, including move and up, scores -1.
		float fScore = 0.001f;
		switch (event.m_Event) {
		case EventData.GUI_EVENT_TOUCH_ACTION_DOWN:
			if (isInBoundaries(event.m_FloatData1, event.m_FloatData2, 0.0f, 0.25f) == false) {
				fScore = -1.0f;
				if (Version.DEBUG) Log.v("ProgressLineDrawing, SCORE NOT INSIDE!!!, getX: " + event.m_FloatData1 + " LEFT: " + m_LeftBoundaryPos.m_X + " RIGHT: " + m_RightBoundaryPos.m_X);
			}
			break;
			
		default:
			Log.w("ProgressLineDrawing, SCORE WRONG EVENT : "
					+ event.m_Event);
			fScore = -1.0f;
			break;
		}
		return fScore;
	}
	
	/**
	 * The value is stored as given; onDraw expects it on the 0..100 scale.
	 */
	public void setProgress(float fPos) {
		m_ProgressValue = fPos;
	}
}
