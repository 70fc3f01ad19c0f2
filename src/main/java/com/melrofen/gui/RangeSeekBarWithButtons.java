/*
 * Compound control that inflates a range seek bar inside a scrollable view, with play/pause, zoom
 * and left/right scroll buttons, and wires each button to the seek bar, its scroller or a media
 * controller. XML attributes set the buttons' alpha and the seek bar's split mode, so they are
 * read before onFinishInflate looks up the child views and attaches listeners. After a zoom, the
 * scroll view is laid out again and the scroll and zoom-down buttons are enabled or disabled from
 * the seek bar's state. As a player state listener it keeps the play/pause icon in step with
 * playback.
 */
package com.melrofen.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melrofen.R;
import com.melrofen.player.IMediaController;
import com.melrofen.player.IPlayerStateChangeListener;
import com.melrofen.player.PlayerStateEnum;
import com.melrofen.videokit.SeekBarScrollView;

public class RangeSeekBarWithButtons extends LinearLayout implements
        IPlayerStateChangeListener {
    /**
     * Alpha for the ImageButtons, on ImageView's 0 (transparent) to 255 (opaque) scale, so 180 is
     * partly see-through.
     */
    private static final int DEFAULT_ALPHA_VALUE = 180;
    /**
     * All view fields stay null until onFinishInflate finds them in the inflated layout.
     */
    private RangeSeekBar m_SeekBar = null;
    private RangeSeekBarScroller m_RangeSeekBarScroller = null;
    private SeekBarScrollView m_ScrollView = null;
    private ImageButton m_ScrollLeftBtn = null;
    private ImageButton m_ScrollRightBtn = null;
    private ImageButton m_PausePlayBtn = null;
    private ImageButton m_ZoomDownBtn;

    private int m_AlphaValue = DEFAULT_ALPHA_VALUE;
    /**
     * Read in initAttr and passed to the seek bar in onFinishInflate, so it must be set before
     * that method runs.
     */
    private boolean m_bIsSplitMode = false;
    /**
     * Must be set through setMediaController before the play/pause button is pressed, because its
     * click handler calls this controller without a null check.
     */
    private IMediaController m_MediaController = null;

    /**
     * Attributes are read before inflation here, and onFinishInflate is not called here, unlike
     * the other constructor.
     */
    public RangeSeekBarWithButtons(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initAttr(attrs);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this view as root attaches the layout's children directly under this
        // vertical LinearLayout.
        inflater.inflate(DisplayConstants.SEEKBAR_LAYOUT, this);
    }

    public RangeSeekBarWithButtons(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.seekbar_with_buttons, this);
        // Here attributes are read after inflation. Inflating children into this view does not
        // call its own onFinishInflate, so it is called here, once they are read.
        this.initAttr(null);
        onFinishInflate();
    }

    /**
     * With null attrs the values come only from the theme; otherwise from the XML attributes. If
     * an attribute is missing, the defaults 180 and false apply.
     */
    private void initAttr(AttributeSet attrs) {
        TypedArray a = null;

        if (attrs == null) {
            a = getContext().obtainStyledAttributes(
                    R.styleable.RangeSeekBarWithButtons);
        } else {
            a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.RangeSeekBarWithButtons);
        }

        this.m_AlphaValue = a
                .getInteger(R.styleable.RangeSeekBarWithButtons_buttonAlpha,
                        DEFAULT_ALPHA_VALUE);
        this.m_bIsSplitMode = a.getBoolean(
                R.styleable.RangeSeekBarWithButtons_bIsSplitMode, false);
        // The TypedArray goes back to the system here and must not be read afterwards.
        a.recycle();
    }

    public void setMediaController(final IMediaController mediaController) {
        this.m_MediaController = mediaController;
    }

    /**
     * Returns null if called before onFinishInflate.
     */
    public RangeSeekBar getRangeSeekBar() {
        return this.m_SeekBar;
    }

    @Override
    protected void onFinishInflate() {
        // Toggles between pausing and (re)starting playback.
        m_PausePlayBtn = (ImageButton) findViewById(R.id.buttonPausePlay);
        m_PausePlayBtn.setAlpha(m_AlphaValue);

        m_PausePlayBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The playing state pauses and shows the play icon. A paused player resumes.
                // Otherwise the player is initialized if it needs it and started from position 0.
                // The icon is set here directly, as well as by stateChanged.
                if (m_MediaController.isPlaying()) {
                    m_MediaController.pausePlaying();
                    m_PausePlayBtn.setImageResource(R.drawable.btn_play);
                } else {
                    if (m_MediaController.isPaused()) {
                        m_MediaController.resumePlaying();
                    } else {
                        if (m_MediaController.requiresInitialization()) {
                            m_MediaController.initialize();
                        }
                        m_MediaController.startPlaying(0);
                    }
                    m_PausePlayBtn.setImageResource(R.drawable.btn_pause);
                }
            }
        });

        m_SeekBar = (RangeSeekBar) findViewById(R.id.rangeseekbar);
        // The scroller wraps the seek bar and is driven by the two scroll buttons below.
        m_RangeSeekBarScroller = new RangeSeekBarScroller(m_SeekBar);

        m_SeekBar.setNotifyWhileDragging(true);
        m_SeekBar.setSplitMode(m_bIsSplitMode);

        m_ScrollView = (SeekBarScrollView) findViewById(R.id.scrollView);
        m_ScrollView.setSmoothScrollingEnabled(true);
        // RangeSeekBar acts as the scroll view's touch listener, so touches on the scroll view
        // reach the seek bar.
        m_ScrollView.setOnTouchListener(m_SeekBar);

        // The scroll view and split mode are given to the seek bar before initialize is called.
        m_SeekBar.setScrollView(m_ScrollView);
        m_SeekBar.initialize();
        
        m_ZoomDownBtn = (ImageButton) findViewById(R.id.buttonZoomDown);      
        m_ZoomDownBtn.setAlpha(m_AlphaValue);
        m_ZoomDownBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// Zoom down is guarded by canZoomDown; zoom up below has no such check.
            	if (m_SeekBar.canZoomDown()){
                    m_SeekBar.zoomDown();
                    // The scroll view lays out again after the seek bar's zoom changes, and the
                    // button states are then refreshed.
                    m_ScrollView.requestLayout();
                	arrangeScrollButtonStates();
                	arrangeZoomButtonStates();
            	}
            }
        });
        ImageButton zoomUpBtn = (ImageButton) findViewById(R.id.buttonZoomUp);
        zoomUpBtn.setAlpha(m_AlphaValue);
        zoomUpBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                m_SeekBar.zoomUp();
                m_ScrollView.requestLayout();
            	arrangeScrollButtonStates();
            	arrangeZoomButtonStates();
            }
        });


        ImageButton resetZoomBtn = (ImageButton) findViewById(R.id.buttonResetZoom);
        resetZoomBtn.setAlpha(m_AlphaValue);
        resetZoomBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Reset zoom refreshes only the scroll buttons, not the zoom-down button.
                m_SeekBar.resetZoom();
                m_ScrollView.requestLayout();
            	arrangeScrollButtonStates();
            }
        });
        
        m_ScrollLeftBtn = (ImageButton) findViewById(R.id.buttonLeftScroll);
        // Both scroll buttons start disabled. Only arrangeScrollButtonStates enables them, and
        // that runs only after a zoom change.
        m_ScrollLeftBtn.setEnabled(false);
        m_ScrollLeftBtn.setAlpha(m_AlphaValue);
        m_ScrollLeftBtn.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Scrolling starts on ACTION_DOWN and continues while the finger stays down, since
                // MOVE and other actions are ignored. UP or CANCEL stops it.
                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    m_RangeSeekBarScroller
                            .startScrolling(RangeSeekBarScroller.ScrollDirType.LEFT);

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    m_RangeSeekBarScroller.stopScrolling();
                    break;
                default: break;
                }
                // Returning true consumes every event, including ACTION_DOWN. That keeps the rest
                // of the gesture coming to this button, including the UP that stops scrolling.
                return true;
            }
        });

        m_ScrollRightBtn = (ImageButton) findViewById(R.id.buttonRightScroll);
        m_ScrollRightBtn.setEnabled(false);
        m_ScrollRightBtn.setAlpha(m_AlphaValue);
        m_ScrollRightBtn.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    m_RangeSeekBarScroller
                            .startScrolling(RangeSeekBarScroller.ScrollDirType.RIGHT);

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    m_RangeSeekBarScroller.stopScrolling();
                    break;
                default: break;
                }
                return true;
            }
        });
        // The scroller gets the buttons only after both have been looked up.
        m_RangeSeekBarScroller
                .setButtons(m_ScrollLeftBtn,
                        m_ScrollRightBtn);
        super.onFinishInflate();
    }
    
    /**
     * Each scroll button is enabled exactly when the seek bar can scroll in that direction.
     */
    private void arrangeScrollButtonStates(){
    	if (m_SeekBar.canScrollLeft()){
    		m_ScrollLeftBtn.setEnabled(true);
    	    }
        else
    	    m_ScrollLeftBtn.setEnabled(false);
    	if (m_SeekBar.canScrollRight()){
    		m_ScrollRightBtn.setEnabled(true);
    	    }
        else
    	    m_ScrollRightBtn.setEnabled(false);
    }

    /**
     * Only the zoom-down button's enabled state is managed; zoom up and reset stay enabled.
     */
    private void arrangeZoomButtonStates(){
    	if (m_SeekBar.canZoomDown()){
    		m_ZoomDownBtn.setEnabled(true);
    	    }
        else
    	    m_ZoomDownBtn.setEnabled(false);
    }

	@Override
	public void stateChanged(PlayerStateEnum newState) {
		// Only PLAYING shows the pause icon; every other state shows the play icon.
		if (newState == PlayerStateEnum.PLAYER_STATE_PLAYING)
			m_PausePlayBtn.setImageResource(R.drawable.btn_pause);
		else
			m_PausePlayBtn.setImageResource(R.drawable.btn_play);		
	}

	// View manipulation
	public void hideResetZoomButton(){
	        // INVISIBLE hides the button but keeps its layout space. The null check covers a
	        // layout without this id.
	        ImageButton resetZoomBtn = (ImageButton) findViewById(R.id.buttonResetZoom);
	        if (resetZoomBtn != null)
	        	resetZoomBtn.setVisibility(INVISIBLE );  
	}
}
