/*
 * A horizontally scrollable, zoomable seek bar with min and max thumbs over a track, built from
 * CompoundDrawing layers. initialize() must run once, after scrollView is set, before drawing or
 * setDuration, because it creates the thumbs, paints and Timescale. Zooming rescales size.x, and
 * relayout() then recomputes the right-hand bounds, the thumb positions and anchors, and the
 * ticks. onDraw draws the layers and then the span label between the thumbs, each thumb's time and
 * the tick marks. Playback progress arrives through setThumbPosition and sets the track's
 * progress.
 */
package com.taldanor.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.taldanor.util.FileUtil;
import com.taldanor.util.Logger;
import com.taldanor.videokit.AppStorage;

import java.util.Vector;

public class RangeSeekBar extends CompoundDrawing implements com.taldanor.player.PlaybackProgressListener {
  HorizontalScrollView scrollView = null;  
  boolean notifyWhileDragging = false;
  
  DrawableLayer minThumb = null;
  DrawableLayer maxThumb = null;
  ProgressLineDrawing track = null;
  private DrawableLayer background = null;  
  private float halfHeight = 0.0f;
  /**
   * Left and right margin of the thumbs and track; every layout formula subtracts it, and here it
   * is 0.
   */
  private int thumbPadding = 0; 
  public RangeSeekBarListener listener = null;
  /**
   * -1 means no duration yet, and thumb labels are skipped while it is negative.
   */
  private int duration = -1;
  /**
   * -1 means no scroll is pending; zoomToFit sets it and onDraw clears it, scrolling to the min
   * thumb's x.
   */
  private int pendingScrollX = -1;    
  private Paint textPaint = null;
  private Paint linePaint = null;
  private Rect textBounds = null;
  /**
   * Set by the owner before initialize(), which then leaves out the max thumb and hides the
   * selected range; onDraw then skips the span and max labels.
   */
  boolean splitMode = false;
  private boolean initialized = false;
  boolean hideMinLabel = false;
  boolean hideMaxLabel = false;
  
  private Timescale ticks = null;
  
  public RangeSeekBar(Context context) {
    super(context);    
  }
  
  public RangeSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);    
  }
  
  public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);    
  }
  
  @Override
  protected void onDraw(Canvas canvas) {
	// HANDLE PENDING SCROLL
	if (pendingScrollX >= 0 && scrollView != null) {
	  Logger.verbose("ZZZ RangeSeekBar.onDraw scrollto MIN POS!!!!");
	  scrollView.scrollTo((int) minThumb.position.x, 0);
	  pendingScrollX = -1;
	}

    super.onDraw(canvas);
    if (!splitMode) {
      // Midpoint of the gap between the min thumb's right edge and the max thumb's x; min at 0
      // with width 20 and max at 200 give 20 + 180/2 = 110.
      float timeLabelX = minThumb.position.x + minThumb.getSize().x + 
                         (maxThumb.position.x - minThumb.position.x - minThumb.getSize().x) / 2;
      float minVisibleX = scrollView.getScrollX();
      float maxVisibleX = scrollView.getScrollX() + size.x - thumbPadding;
      // The span label is drawn only when its x lies inside the visible scroll window.
      if (timeLabelX > minVisibleX && timeLabelX < maxVisibleX) {
        // The height of "A" places the span label at 1.5 text heights below the top.
        textPaint.getTextBounds("A", 0, 1, textBounds);
        // duration scales the percent difference; for example a duration of 60000 with thumbs at 0.25
        // and 0.75 gives 30000.
        String timeLabel = FileUtil.formatDuration((int)Math.round(duration * (maxThumb.getPercent() - minThumb.getPercent())));
        canvas.drawText(timeLabel, timeLabelX, textBounds.height() * 1.5f, textPaint);
      }
    }
      
	// DRAW THE LABEL
    if (duration >= 0) { 
      // Each thumb's time is duration times its percent; 60000 with percent 0.1 gives 6000.
      int minSeconds = (int) Math.round(duration * minThumb.getPercent());
      int maxSeconds = (int) Math.round(duration * maxThumb.getPercent());
      String minLabel = FileUtil.formatDuration(minSeconds);
      String maxLabel = FileUtil.formatDuration(maxSeconds);
      textPaint.getTextBounds(minLabel, 0, minLabel.length(), textBounds);
      
      float minLabelX = minThumb.position.x + minThumb.getSize().x / 2;
      // Both labels sit 5 px above the min thumb's top, so the max label shares this y.
      float minLabelY = minThumb.position.y - 5;
      textPaint.setAntiAlias(true);
      textPaint.setTextAlign(Paint.Align.CENTER);
      if (!hideMinLabel)
        canvas.drawText(minLabel, minLabelX, minLabelY, textPaint);
    
      if (!splitMode) {
	    float maxLabelX = maxThumb.position.x + maxThumb.getSize().x / 2;
	    if (!hideMaxLabel)
          canvas.drawText(maxLabel, maxLabelX, minLabelY, textPaint);
      }
    }
    
    Vector tickList = ticks.ticks;
    // Tick marks are 8 px lines ending 2 px above the bottom, with labels 12 px above the bottom.
    float top = size.y - 10;
    float bottom = size.y - 2;
    // Starts at index 1, so the first tick in the list is never drawn.
    for (int i = 1; i < tickList.size(); i++) {
      Tick tick = (Tick) tickList.elementAt(i);
      canvas.drawLine(tick.position, top, tick.position, bottom, linePaint);
      if (tick.labeled) {
        String tickLabel = FileUtil.formatDuration(tick.seconds * 1000);
        canvas.drawText(tickLabel, tick.position, size.y - 12, linePaint);
      }
    }
  }
  
  @Override
  protected void onFinishInflate() {    
    super.onFinishInflate();
  }
    
  /**
   * Needs initialize() first, since the thumbs and ticks are created there.
   */
  public final void setDuration(int duration) {
	this.duration = duration;
    minThumb.setDuration(duration);
    maxThumb.setDuration(duration);
    ticks.calculate(AppStorage.getInstance().display.getWidth(), size.x, this.duration);
	invalidate();
  }
  
  public final void initialize() {
    // Guard so repeated calls don't create and add a second set of layers.
    if (initialized)
      return;
    Logger.debug("RangeSeekBar.initialize - splitmode: " + splitMode);
    
    ticks = new Timescale();
    size.y = SeekBarResources.barHeight;
    // The bar starts exactly one display width wide, which is the zoom level canZoomOut measures
    // against.
    size.x = AppStorage.getInstance().display.getWidth();
    halfHeight = size.y / 2;
    textPaint = new Paint();
    textPaint.setColor(Color.WHITE);    
    textPaint.setAntiAlias(true);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(11 * AppStorage.getInstance().getDisplayMetrics().density);
    linePaint = new Paint();
    linePaint.setColor(Color.WHITE);
    linePaint.setStrokeWidth(2);
    linePaint.setAntiAlias(true);
    linePaint.setTextAlign(Paint.Align.CENTER);
    linePaint.setTextSize(11 * AppStorage.getInstance().getDisplayMetrics().density);
    textBounds = new Rect();
    
    track = new ProgressLineDrawing(getContext(), size);
    track.setListener(new ProgressAreaScrubbingListener(RangeSeekBar.this));
    
    background = new BackgroundLayer(getContext(), size);    
    minThumb = new ThumbDrawing(getContext(), size, ThumbType.MIN);
    minThumb.setListener(new MinThumbScrubbingListener(RangeSeekBar.this));
    maxThumb = new ThumbDrawing(getContext(), size, ThumbType.MAX);
    maxThumb.setListener(new MaxThumbScrubbingListener(RangeSeekBar.this));    
    
    // THUMB1 
    minThumb.setTopLeft(thumbPadding, halfHeight - minThumb.getSize().y / 2);
    minThumb.setBottomRight(size.x - minThumb.getSize().x, 0);
    // THUMB 2
    maxThumb.setTopLeft(thumbPadding, halfHeight - maxThumb.getSize().y / 2);
    maxThumb.setBottomRight(size.x - maxThumb.getSize().x, 0);
    // TRACk BAR
    track.setTopLeft(thumbPadding, halfHeight - SeekBarResources.trackHeight / 2);
    track.setBottomRight(size.x - thumbPadding, halfHeight + SeekBarResources.trackHeight / 2);
        
    background.setTopLeft(0,0);
    background.setBottomRight(size.x, size.y);
    
    // SET SELECTED RANGE
    track.leftInset = minThumb.getSize().x / 2;
    track.rightInset = minThumb.getSize().x / 2;
    minThumb.setPercent(0.0f);
    maxThumb.setPercent(1.0f);    
    
    // SET THEIR X Y
    minThumb.updatePosition();
    maxThumb.updatePosition();
    minThumb.setMinLimit(thumbPadding, 0);
    // Each thumb is given the other's position as an anchor; relayout() redoes this after updating
    // the positions.
    minThumb.setMaxAnchor(maxThumb.position);
    maxThumb.setMinAnchor(minThumb.position);
    maxThumb.setMaxLimit(size.x - thumbPadding, 0);
    
    ticks.calculate(AppStorage.getInstance().display.getWidth(), size.x, duration);
    
    // ADD THEM TO DRAWLIST
    addDrawable(background);
    track.hideSelectedRange = splitMode;
    addDrawable(track);
    addDrawable(minThumb);
    if (!splitMode)
      addDrawable(maxThumb);
    
	setBackgroundColor(Color.TRANSPARENT);
	initialized = true;	          
  }
  
  /**
   * Only the right-hand bounds depend on size.x, so the left edges and heights are not reset.
   */
  private void relayout() {    
    minThumb.setBottomRight(size.x - minThumb.getSize().x, 0);    
    maxThumb.setBottomRight(size.x - maxThumb.getSize().x, 0);
    track.setBottomRight(size.x - thumbPadding, halfHeight + SeekBarResources.trackHeight / 2);    
    background.setBottomRight(size.x, size.y);
    
    minThumb.updatePosition();
    maxThumb.updatePosition();
    minThumb.setMaxAnchor(maxThumb.position);
    maxThumb.setMinAnchor(minThumb.position);
    maxThumb.setMaxLimit(size.x - thumbPadding, 0);
    
    ticks.calculate(AppStorage.getInstance().display.getWidth(), size.x, duration);
  }
    
  public final void zoomOut() {
    // Zoom out and zoom in use 0.8 and 1.25, which undo each other; 1000 becomes 800 and then 1000
    // again.
    size.x = (float)(size.x * 0.8);
    relayout();
	requestLayout();
	invalidate();
  }
  
  public final boolean canZoomOut() {
    // With a 1000 px display, a 1000 px bar passes (> 810) and zooms to 800, which then fails, so
    // the bar doesn't go below about 0.8 of the display.
    if (size.x > AppStorage.getInstance().display.getWidth() * 0.81)
      return true;
    return false;
  }
  
  public final void zoomIn() {
    size.x = (float)(size.x * 1.25);
    relayout();
	requestLayout();
	invalidate();
  }
  
  public final void zoomToFit() {   
    // A zero range, with both thumbs at the same x, has nothing to fit, and the zoom stays.
    float range = maxThumb.position.x - minThumb.position.x;
    if (range <= 0)
      return;
    // Scales the bar so the current thumb range fills the usable display width; display 1000,
    // padding 0, thumb 20 and range 245 give ratio 980/245 = 4, and a 1000 px bar becomes 4*980+20
    // = 3940.
    float target = AppStorage.getInstance().display.getWidth() - thumbPadding * 2 - maxThumb.getSize().x;
    float ratio = target/ range;
    float normalWidth = size.x - thumbPadding * 2 - maxThumb.getSize().x;
    size.x = (int)(ratio * normalWidth + thumbPadding * 2 + maxThumb.getSize().x);
    relayout();
    // The scroll waits for onDraw, after the new width has been laid out.
    pendingScrollX = (int)(minThumb.position.x - thumbPadding);
	requestLayout();
    invalidate();
  }
 
  @Override
  public final void setThumbPosition(float pos) {
    track.progressPercent = pos;
    invalidate();
  }
  
  @Override
  public final void resetThumbPosition() {
	track.progressPercent = 100.f;   
	invalidate();
  }  
  
  public final boolean canScrollLeft() {
    if (scrollView.getScrollX() > 0) 
	  return true;
    return false;
  }
  
  public final boolean canScrollRight() {
    // True while the visible right edge is short of the bar's end; scrollX 0, display 1000 and
    // width 1250 give true.
    if (scrollView.getScrollX() + AppStorage.getInstance().display.getWidth() < (int)size.x) {
      Logger.verbose("SCROLL X: " + scrollView.getScrollX() + " WIDTH: " + size.x);
      return true;
    }
    return false;
  }
  
  public final void setMinPosition(float percent) {
    // updatePosition moves the thumb to the new percent; nothing here calls invalidate, so it
    // shows on the next redraw.
    minThumb.setPercent(percent);
    minThumb.updatePosition();
  }
  
  public final void setMaxPosition(float percent) {
    maxThumb.setPercent(percent);
    maxThumb.updatePosition();
  }
}
