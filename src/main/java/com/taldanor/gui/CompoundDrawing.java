/*
 * An ImageView that draws an ordered stack of DrawableLayer objects over its own image and routes
 * touches to them. Its fixed size, 320x100 by default, drives both measuring and layout params.
 * Each touch is copied into one shared TouchState. A DOWN event goes to the single layer with the
 * best non-negative score, or to every layer if none scores. Other events go to every layer. The
 * view redraws when a layer marks the event handled.
 */
package com.taldanor.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldanor.util.Logger;

import java.util.Vector;

public class CompoundDrawing extends ImageView { 
  /**
   * Raw Vector of DrawableLayer; the index order is the draw order, so later layers paint on top.
   */
  private Vector drawables = null;
  protected Size size = null;   
  protected TouchState touchState = null;  
	
  public CompoundDrawing(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initialize();
  }

  public CompoundDrawing(Context context, AttributeSet attrs) {       
    super(context, attrs);
    initialize();
  }

  public CompoundDrawing(Context context) {
    super(context);
    initialize();
  }
  
  /**
   * Order of adding matters for drawing and for touch ties, where the earlier layer wins.
   */
  protected final void addDrawable(DrawableLayer layer) {
    drawables.add(layer);
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);
	for (int i = 0; i < drawables.size(); i++) {
	  Logger.verbose("CompoundDrawing.onDraw, i:" + i);
	  DrawableLayer layer = (DrawableLayer) drawables.elementAt(i);
      layer.draw(canvas);
	}
  }
  
  @Override
  protected void onMeasure(int wspec, int hspec) {
    // Ignores the parent's measure specs and always reports the stored size.
    setMeasuredDimension((int) size.x, (int) size.y);
    Logger.verbose("CompoundDrawing.onMeasure, wspec:" + wspec + " hspec:" + hspec);
	Logger.verbose("CompoundDrawing.onMeasure, w:" + size.x + " h:"+ size.y);
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
	Logger.verbose("CompoundDrawing.onTouchEvent, getX: " + event.getX() + " getY: " + event.getY());
	// Clears the shared state so values from the previous event don't carry over; layers set
	// handled themselves.
	touchState.action = 0;
	touchState.actionIndex = 0;
	touchState.pointerCount = 0;
	touchState.x = 0;
	touchState.y = 0;
	touchState.deltaX = 0;
	touchState.deltaY = 0;
	touchState.handled = false;
	
    touchState.x = event.getX();
    touchState.y = event.getY();
    
    // Maps actions to codes: DOWN 1, UP 2, CANCEL 3, MOVE 4; any other action value leaves 0.
    switch (event.getAction()) {
	  case MotionEvent.ACTION_CANCEL:
	    touchState.action = 3;
	    break;
	  case MotionEvent.ACTION_DOWN:
	    touchState.action = 1;
	    break;
	  case MotionEvent.ACTION_MOVE:
	    touchState.action = 4;
	    break;
	  case MotionEvent.ACTION_UP:
	    touchState.action = 2;
	    break;  
    }
    
    // Only ACTION_DOWN picks a single target layer; every other event is broadcast.
    dispatchTouch((event.getAction() == MotionEvent.ACTION_DOWN));
	if (touchState.handled)
      invalidate();
    Logger.verbose("ComoundDrawing, event processed: " + touchState.handled);
    return touchState.handled;
  }
  
  private void initialize() {
    Logger.verbose("CompoundDrawing.initialize");
    // Runs from every constructor, so the list, size and touch state exist before any measure,
    // draw or touch.
    drawables = new Vector();
    size = new Size();
    size.y = 100;
    size.x = 320;
    touchState = new TouchState();
  }
  
  @Override
  protected void onFinishInflate() {
    Logger.verbose("CompoundDrawing.onFinishInflate");
    // Layout params take the stored size, so the XML width and height are replaced after
    // inflation.
    setLayoutParams(new LinearLayout.LayoutParams((int)size.x, (int)size.y));
	requestLayout();
    invalidate();
    super.onFinishInflate();
  }
  
  private void dispatchTouch(boolean downEvent) {
	if (!downEvent) {
	  for (int i = 0; i < drawables.size(); i++) {
	    DrawableLayer layer = (DrawableLayer) drawables.elementAt(i);
	    layer.handleTouch(touchState);
	  }
      return;
	}
	
	// DOWN EVENT, FIND WHICH LAYER TO DISPATCH TO
	DrawableLayer bestLayer = null;
	float highestScore = -1;
	for (int i = 0; i < drawables.size(); i++) {
	  DrawableLayer layer = (DrawableLayer) drawables.elementAt(i);
	  float score = layer.getTouchScore(touchState);
	  // A negative score rules a layer out, and a strict comparison keeps the first of equal
	  // scores; scores -1, 0.5, 0.5 pick the second layer.
	  if (score >= 0 && score > highestScore) {
	    bestLayer = layer;
	    highestScore = score;
	  }
	}
	Logger.debug("CompundDrawing, highest score: " + highestScore);
	if (bestLayer != null) {
	  bestLayer.handleTouch(touchState);
	  return;
	}
	
	// NO LAYER SELECTED, FORWARD MESSAGE TO ALL
	for (int i = 0; i < drawables.size(); i++) {
	  DrawableLayer layer = (DrawableLayer) drawables.elementAt(i);
	  layer.handleTouch(touchState);
	}
  }
}
