/*
 * Extends HorizontalScrollView to hold a CompoundDrawing set through setDrawing, record its latest
 * width and horizontal scroll offset, and log scroll calculations at verbose level. Touch input is
 * handed to a ScrollTouchForwarder attached as its touch listener, while its own onTouchEvent
 * consumes nothing.
 */
package com.taldanor.videokit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.taldanor.gui.CompoundDrawing;
import com.taldanor.util.Logger;

public class SeekBarScrollView extends HorizontalScrollView {

	private int scrollX = 0;
	private int width = 0;
	
	protected CompoundDrawing drawing = null;
	
	
	public SeekBarScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// strip view has to always steal touch events
		requestDisallowInterceptTouchEvent(true);
		// The touch listener sees each event before onTouchEvent, and onTouchEvent below returns
		// false without calling super, so the base class's drag and fling handling does not run
		// from this view's own touch path.
		setOnTouchListener(new ScrollTouchForwarder(this));		
		
	}
	
	public final void setDrawing(CompoundDrawing d){
		drawing = d;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		Logger.verbose("ZZZ SeekBarScrollView.onSizeChanged, w: " + w + " h: " + h);
		
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Holds the most recent laid-out width, for example 720 after a resize from 0 to 720.
		this.width = w;
	}

	
	/* (non-Javadoc)
	 * @see android.view.View#computeHorizontalScrollExtent()
	 */
	@Override
	protected int computeHorizontalScrollExtent() {
		Logger.verbose("ZZZ SeekBarScrollView.computeHorizontalScrollExtent");
		
		return super.computeHorizontalScrollExtent();
	}

	/* (non-Javadoc)
	 * @see android.view.View#computeHorizontalScrollOffset()
	 */
	@Override
	protected int computeHorizontalScrollOffset() {
		Logger.verbose("ZZZ SeekBarScrollView.computeHorizontalScrollOffset");
		return super.computeHorizontalScrollOffset();
	}

	/* (non-Javadoc)
	 * @see android.view.View#computeHorizontalScrollRange()
	 */
	@Override
	protected int computeHorizontalScrollRange() {		
		Logger.verbose("ZZZ SeekBarScrollView.computeHorizontalScrollRange");		
		return super.computeHorizontalScrollRange();
	}

	/* (non-Javadoc)
	 * @see android.view.View#scrollTo(int, int)
	 */
	@Override
	public void scrollTo(int x, int y) {
		Logger.verbose("ZZZ ScrollView.scrollTo - x: " + x);
		super.scrollTo(x, y);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		Logger.verbose("ZZZ SeekBarScrollView.onScrollChanged, l:" + l + " t:" + t);
		super.onScrollChanged(l, t, oldl, oldt);
		
		// remember the scroll position
		scrollX = l;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Returning false without calling super skips HorizontalScrollView's scrolling logic and
	    // reports the event as unhandled, so dispatch passes it back up to the parent.
	    return false;
	}
	
}
