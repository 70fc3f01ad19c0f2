/*
 * Draggable thumb of a range seek bar. It draws a ring drawable at its absolute position and,
 * while pressed, a time box above it. processEvent handles a touch sequence: a down inside the
 * thumb marks it pressed and records the grip offset; moves shift the thumb within or against its
 * boundaries; up reports the final position. The position change listener hears every change.
 * getProcessingScore rates a down inside the thumb by its distance from its own boundary.
 */
package com.melrofen.gui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.melrofen.R;
import com.melrofen.util.Log;
import com.melrofen.util.Utility;

public class ThumbDrawing extends Drawing {
	private Bitmap m_ThumbImage   = null;
	private Bitmap m_ThumbPressedImage   = null;
	private Bitmap m_TimeboxImage = null;
	private boolean m_bPressed    = false;
	private float   m_MovementLag = -1;
    public enum ThumbType {MIN, MAX};
    private Drawable m_RingShape = null;
    
	private ThumbType m_Type = null;
	public ThumbDrawing(Context context, Size parentSize, ThumbType inType){
		super(context, parentSize);
		m_TimeboxImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.timebox);
		m_Type = inType;
		m_RingShape = context.getResources().getDrawable(R.drawable.seek_bar_thumb);
		// The thumb's size comes from the ring drawable's intrinsic size. Half the width centers
		// the time box over the thumb.
		m_Size.m_Height = m_RingShape.getIntrinsicHeight();
		m_Size.m_Width = m_RingShape.getIntrinsicWidth();
		m_HalfWidth = m_Size.m_Width/2;
	}
	@Override
	public void onDraw(Canvas canvas) {
		// Bounds are recomputed on each draw because the position changes while dragging.
		m_RingShape.setBounds(Math.round(m_AbsolutePos.m_X), Math.round(m_AbsolutePos.m_Y), Math.round(m_AbsolutePos.m_X + m_RingShape.getIntrinsicWidth()),Math.round(m_AbsolutePos.m_Y + m_RingShape.getIntrinsicHeight()));
		m_RingShape.draw(canvas);
		if(m_bPressed)
			drawTimebox(m_AbsolutePos.m_X+m_HalfWidth,m_AbsolutePos.m_Y,canvas); 
	}

	@Override
	public void processEvent(EventData eventData) {
		switch(eventData.m_Event){
		case EventData.GUI_EVENT_TOUCH_ACTION_DOWN:
			if(isInside(eventData.m_FloatData1, eventData.m_FloatData2, 0.2f)){
				m_bPressed = true;
				// The offset between the touch and the thumb's left edge keeps the grip point
				// fixed. With the thumb at 100 and a touch at 112, the lag is 12, so a move to 150
				// puts the thumb at 138.
				m_MovementLag = eventData.m_FloatData1 - m_AbsolutePos.m_X; 
				eventData.setProcessed();
				Log.v("ThumbDrawing.ACTION_DOWN - INSIDE!!!");
				if(m_PositionChangeListener!= null)
					m_PositionChangeListener.absolutePositionChanging(m_AbsolutePos.m_X, this.getNormalizedX()); 
			}
		break;
		case EventData.GUI_EVENT_TOUCH_ACTION_MOVE:
			if(m_bPressed){
				Log.v("ThumbDrawing.ACTION_MOVE");
				float centerX = eventData.m_FloatData1 - m_MovementLag;
				if (this.isInHorizontalBoundary(centerX, ThumbType.MIN.equals(this.m_Type), ThumbType.MAX.equals(this.m_Type))){
        			m_AbsolutePos.m_X =  eventData.m_FloatData1 - m_MovementLag;
        			if(m_PositionChangeListener!= null)
    					m_PositionChangeListener.absolutePositionChanging(m_AbsolutePos.m_X, this.getNormalizedX());
        			updateNormalPos(true);
				}
				else
				// already outside so push to left/right boundary depending on which type it is and if it is the 'outside' one!!!
					if(centerX <= m_LeftBoundaryPos.m_X && ThumbType.MIN.equals(m_Type) ){
        				m_AbsolutePos.m_X = m_LeftBoundaryPos.m_X;
        				updateNormalPos(true);
        			}
                    else if (centerX >= m_RightBoundaryPos.m_X && ThumbType.MAX.equals(m_Type)){
                        m_AbsolutePos.m_X = m_RightBoundaryPos.m_X - m_Size.m_Width;
                        updateNormalPos(true);
                    }
                    else{
                        Log.v("ThumbDrawing.ACTION_MOVE, out of boundary, getX:"+eventData.m_FloatData1 + " moveLag: "+m_MovementLag);
                    }
				
				// The move is consumed whenever the thumb is pressed, even if the position did not
				// change.
				eventData.setProcessed();
				
			}
			break;
		case EventData.GUI_EVENT_TOUCH_ACTION_UP:
			if(m_bPressed){
				if(m_PositionChangeListener!= null){
					m_PositionChangeListener.absolutePositionChanged(m_AbsolutePos.m_X, this.getNormalizedX());
					m_PositionChangeListener.normalizedPositionChanged(m_AbsolutePos.m_X, this.getNormalizedX());
				}
				eventData.setProcessed();
			}
			// Pressed state and lag reset on every up, so later moves are ignored until a new down
			// inside.
			m_bPressed    = false;
			m_MovementLag = -1; 
			break;
		}                  		
	}
	
	private void drawTimebox(float centerX, float centerY, Canvas canvas) { 
		// The box is centered on centerX with its bottom at the thumb's top. The time is the
		// duration times the normalized x, rounded: 60000 at 0.25 gives 15000.
		if(m_MediaFileDuration>=0){
			canvas.drawBitmap(m_TimeboxImage, (centerX - (m_TimeboxImage.getWidth()/2)), centerY - m_TimeboxImage.getHeight(), m_Paint);
			// White stays set on the shared m_Paint after this call.
			m_Paint.setColor(Color.WHITE);
			canvas.drawText(Utility.ConvertDurationToTimeStr((int)Math.round(m_MediaFileDuration*this.getNormalizedX()), false), centerX - m_TimeboxImage.getWidth()/4, centerY-m_TimeboxImage.getHeight()/2, m_Paint );
		}
	}
	@Override
	public float getProcessingScore(EventData eventData) {
		// Stays -1 for any other event or a down outside. A MIN thumb at 150 with its left
		// boundary at 50 and range 400 scores 100/400 + 0.1 = 0.35. The +0.1 keeps the score
		// positive even at the boundary.
		float score = -1;
		// a press on the thumb scores higher the farther the thumb is from its own boundary
		if(eventData.m_Event == EventData.GUI_EVENT_TOUCH_ACTION_DOWN)
            if(eventData.m_Event == EventData.GUI_EVENT_TOUCH_ACTION_DOWN && isInside(eventData.m_FloatData1, eventData.m_FloatData2, 0.2f) )
				if (ThumbType.MIN.equals(m_Type))
					score = (Math.abs(m_AbsolutePos.m_X - m_LeftBoundaryPos.m_X)/this.getAbsoluteHorizontalRange())+0.1f;
				else
					score = (Math.abs(m_RightBoundaryPos.m_X - m_AbsolutePos.m_X)/this.getAbsoluteHorizontalRange())+0.1f;
		return score;
	}
	}
