/*
 * A vertical LinearLayout that inflates a seek-bar layout with a RangeSeekBar inside a
 * SeekBarScrollView, plus play/pause, zoom and scroll buttons, and wires their listeners. Split
 * mode comes from the styled attributes and is pushed into the seek bar in onFinishInflate, before
 * the seek bar's initialize() reads it. The static helpers enable the scroll and zoom buttons from
 * the seek bar's current state. Player state changes swap the play/pause icon.
 */
package com.taldanor.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.taldanor.player.PlayerController;
import com.taldanor.player.PlayerState;
import com.taldanor.player.PlayerStateListener;
import com.taldanor.videokit.SeekBarScrollView;
import com.melrofen.R;

public class RangeSeekBarWithButtons extends LinearLayout implements PlayerStateListener {
  public RangeSeekBar rangeSeekBar = null;
  RangeSeekBarScroller scroller = null;
  SeekBarScrollView scrollView = null; 
  ImageButton leftScrollButton = null;
  ImageButton rightScrollButton = null;
  ImageButton zoomDownButton = null;
  ImageButton playPauseButton = null;
  private boolean splitMode = false;
  public PlayerController player = null;
  
  // Enables the scroll buttons only when the seek bar can scroll that way
  static void updateScrollButtons(RangeSeekBarWithButtons buttons) {
    if (buttons.rangeSeekBar.canScrollLeft()) {
      buttons.leftScrollButton.setEnabled(true);
    } else {
      buttons.leftScrollButton.setEnabled(false);
    }
    if (buttons.rangeSeekBar.canScrollRight()) {
      buttons.rightScrollButton.setEnabled(true);
    } else {
      buttons.rightScrollButton.setEnabled(false);
    }
  }
  
  // Enables the zoom-down button only while the seek bar can zoom out
  static void updateZoomButton(RangeSeekBarWithButtons buttons) {
    if (buttons.rangeSeekBar.canZoomOut()) {
      buttons.zoomDownButton.setEnabled(true);
    } else {
      buttons.zoomDownButton.setEnabled(false);
    }
  }
  
  /**
   * This constructor inflates R.layout.seekbar_with_buttons and reads attributes afterwards; the
   * attrs constructor reads first and inflates SeekBarResources.layoutId.
   */
  public RangeSeekBarWithButtons(Context context) {
    super(context);
    setOrientation(VERTICAL);
    LayoutInflater inflater = 
    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.seekbar_with_buttons, this);
    readAttributes(null);
  }
  
  public RangeSeekBarWithButtons(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
    setOrientation(VERTICAL);
    LayoutInflater inflater = 
	(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	inflater.inflate(SeekBarResources.layoutId, this);
  }
  
  private void readAttributes(AttributeSet attrs) {
	TypedArray a = null;
	// Without an AttributeSet only theme defaults apply, so split mode falls back to false unless
	// the theme sets it.
	if (attrs == null)
	  a = getContext().obtainStyledAttributes(R.styleable.RangeSeekBarWithButtons);
	else
	  a = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBarWithButtons);
	splitMode = a.getBoolean(R.styleable.RangeSeekBarWithButtons_bIsSplitMode, false);
	// The TypedArray is recycled right after the single read, as the Android API requires.
	a.recycle();
  }
  
  /**
   * Order matters here: the seek bar needs splitMode and scrollView before initialize(), because
   * initialize() builds the layers from splitMode and onDraw reads scrollView.
   */
  @Override
  protected void onFinishInflate() {
	playPauseButton = (ImageButton) findViewById(R.id.buttonPausePlay);
	playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
	
    rangeSeekBar = (RangeSeekBar) findViewById(R.id.rangeseekbar);
    this.scroller = new RangeSeekBarScroller(rangeSeekBar);
    rangeSeekBar.notifyWhileDragging = true;
    rangeSeekBar.splitMode = this.splitMode;
    
    scrollView = (SeekBarScrollView) findViewById(R.id.scrollView);
    scrollView.setSmoothScrollingEnabled(true);
    scrollView.setDrawing(rangeSeekBar);
    rangeSeekBar.scrollView = scrollView;
    rangeSeekBar.initialize();
    
    zoomDownButton = (ImageButton) findViewById(R.id.buttonZoomDown);
    zoomDownButton.setOnClickListener(new ZoomOutClickListener(this));
    ImageButton zoomUpButton = (ImageButton) findViewById(R.id.buttonZoomUp);
    zoomUpButton.setOnClickListener(new ZoomInClickListener(this)); 
    ImageButton resetButton = (ImageButton) findViewById(R.id.buttonResetZoom);
    resetButton.setOnClickListener(new ZoomToFitClickListener(this));
    
    leftScrollButton = (ImageButton) findViewById(R.id.buttonLeftScroll);
    // The scroll buttons start disabled; updateScrollButtons enables them once the bar is wider
    // than the view.
    leftScrollButton.setEnabled(false);
    leftScrollButton.setOnTouchListener(new ScrollLeftTouchListener(this));
    
    rightScrollButton = (ImageButton) findViewById(R.id.buttonRightScroll);
    rightScrollButton.setEnabled(false);
    rightScrollButton.setOnTouchListener(new ScrollRightTouchListener(this));
    
    // The scroller gets the buttons only after they are found and wired.
    scroller.leftButton = leftScrollButton;
    scroller.rightButton = rightScrollButton;
    super.onFinishInflate();
  }
    
  @Override
  public final void onPlayerStateChanged(PlayerState state) {
    // Only PLAYING shows the pause icon; every other state shows play.
    if (state == PlayerState.PLAYER_STATE_PLAYING) {
      playPauseButton.setImageResource(R.drawable.btn_pause);
    } else {
      playPauseButton.setImageResource(R.drawable.btn_play);
    }
  }
  
}
