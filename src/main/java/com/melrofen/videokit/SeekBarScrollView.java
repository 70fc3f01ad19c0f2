/*
 * A horizontal scroll view that passes each touch to a CompoundDrawing, shifting x by the scroll
 * offset so it lands in content coordinates. It records the left scroll offset and the view width,
 * giving a visible window from start to start+width. Its own drag scrolling is switched off, so
 * scroll position changes arrive through scrollTo and similar calls.
 */
package com.melrofen.videokit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.melrofen.gui.CompoundDrawing;
import com.melrofen.util.Log;

public class SeekBarScrollView extends HorizontalScrollView {

	private int m_ScrollStartPos = 0;
	private int m_Width = 0;
	/**
	 * Receives every touch on this view, already converted to content coordinates.
	 */
	protected CompoundDrawing m_OnTouchListener = null;
	
	public SeekBarScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// This keeps parent views from stealing the gesture from the seek bar; each touch
				// down clears the request, so it is made on every touch.
				requestDisallowInterceptTouchEvent(true);
				Log.v("ZZZ SeekBarScrollView.onTouch");
				if( m_OnTouchListener != null ) {
					// A touch at x=100 with scrollX 300 is moved to x=400, its position in the
					// full content. The event object itself is modified.
					event.setLocation(event.getX()+getScrollX(), event.getY());
					m_OnTouchListener.onTouchEvent(event);
				}
				// Returning true consumes the event, so onTouchEvent is not reached.
				return true;
			}
		});

	}
	
	/**
	 * Overload taking a CompoundDrawing, separate from View's setOnTouchListener(OnTouchListener)
	 * used in the constructor.
	 */
	public void setOnTouchListener(CompoundDrawing listener)  {
		m_OnTouchListener = listener;
	}
	
	protected void onSizeChanged(int w, int h, int ow, int oh)  {
		Log.v("ZZZ SeekBarScrollView.onSizeChanged, w: "+w+" h: "+h);
		super.onSizeChanged(w, h, ow, oh);
		// The view width defines where the visible window ends.
		m_Width = w;
	}
	
	protected int computeHorizontalScrollExtent()  {
		Log.v("ZZZ SeekBarScrollView.computeHorizontalScrollExtent");
		return super.computeHorizontalScrollExtent();
	}
	
	protected int computeHorizontalScrollOffset()  {
		Log.v("ZZZ SeekBarScrollView.computeHorizontalScrollOffset");
		return super.computeHorizontalScrollOffset();
	}
	
	protected int computeHorizontalScrollRange()  {
		Log.v("ZZZ SeekBarScrollView.computeHorizontalScrollRange");
		return super.computeHorizontalScrollRange();
	}
	
	public void scrollTo(int x, int y)  {
		Log.v("ZZZ ScrollView.scrollTo - x: "+x);
		super.scrollTo( x, y );
	}	
	
	protected void onScrollChanged(int l, int t, int oldl, int oldt)  {
		Log.v("ZZZ SeekBarScrollView.onScrollChanged, l:"+l+" t:"+t);
		super.onScrollChanged(l, t, oldl, oldt);
		// Mirrors the left scroll offset for the visibility queries below.
		m_ScrollStartPos = l;
	}
	
	/**
	 * Returning false skips HorizontalScrollView's own drag handling.
	 */
	public boolean onTouchEvent(MotionEvent event)  {
		return false;
	}

	public int getScrollStartPos()  {
		return m_ScrollStartPos;
	}
	
	public int getScrollendPos()  {
		return m_ScrollStartPos+m_Width;
	}
	
	/**
	 * Both ends are inclusive: with start 300 and width 500, positions 300 through 800 count as
	 * visible.
	 */
	public boolean isPosVisible(int x)  {
		return (x >= m_ScrollStartPos && x <= m_ScrollStartPos+m_Width);
	}
	
}
