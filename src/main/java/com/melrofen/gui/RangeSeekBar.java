package com.melrofen.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.melrofen.R;
import com.melrofen.player.IPlayerProgressListener;
import com.melrofen.util.Log;
import com.melrofen.util.Utility;
import com.melrofen.videokit.ConfigurationManager;

import java.util.Vector;

/**
 * Zoomable, scrollable seek bar with min and max thumbs for selecting a range of a media file.
 * 
 */
public class RangeSeekBar extends CompoundDrawing implements IPlayerProgressListener
{
    /** The m_ scroll view. */
    private HorizontalScrollView    m_ScrollView    = null;

    /** The m_b notify while dragging. */
    private boolean                 m_bNotifyWhileDragging  = false;

    /** The m_ min thumb drawing. */
    private Drawing                 m_MinThumbDrawing       = null;

    /** The m_ max thumb drawing. */
    private Drawing                 m_MaxThumbDrawing       = null;

    /** The m_ progress line drawing. */
    private ProgressLineDrawing     m_ProgressLineDrawing   = null;

    /** The m_ background drawing. */
    private Drawing                 m_BackgroundDrawing     = null;

    /** The m_ half height. */
    private float                   m_HalfHeight            = 0;

    /** The m_ padding. */
    private int                     m_Padding               = 0; 

    /** The m_ change listener. */
    private IRangeSeekBarChangeListener m_ChangeListener    = null;

    /** The m_ media file duration. */
    private int                     m_MediaFileDuration     = -1;

    /** The m_ scheduled scroll pos. */
    private int                     m_ScheduledScrollPos    = -1;

    /** The m_ paint. */
    private Paint                   m_Paint                 = null;

    /** The m_ time line paint. */
    private Paint                   m_TimeLinePaint         = null;

    /** The m_ tmp rect. */
    private Rect                    m_TmpRect               = null;

    /** The m_b is split mode. */
    private boolean                 m_bIsSplitMode          = false;

    /** The m_b initialized. */
    private boolean                 m_bInitialized          = false;

    /** The m_ min thumb dragging. */
    private boolean                 m_MinThumbDragging      = false;

    /** The m_ max thumb dragging. */
    private boolean                 m_MaxThumbDragging      = false;

    /** The m_ time line points. */
    private TimeLinePoints          m_TimeLinePoints        = null;

    /**
     * Instantiates a new range seek bar.
     * 
     * @param context the context
     */
    public RangeSeekBar(Context context)
    {
        super(context);
    }

    /**
     * Instantiates a new range seek bar.
     * 
     * @param context the context
     * @param attrs the attrs
     */
    public RangeSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Instantiates a new range seek bar.
     * 
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Inits the attr.
     * 
     * @param attrs the attrs
     */
    private void initAttr(AttributeSet attrs)
    {
        // Reads only the first attribute of the styleable as the split mode flag; the array must
        // be recycled after reading.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBarWithButtons);
        m_bIsSplitMode = a.getBoolean(R.styleable.RangeSeekBarWithButtons_bIsSplitMode, false);
        a.recycle();
    }

    /**
     * Sets the split mode.
     * 
     * @param bSplitMode the new split mode
     */
    public void setSplitMode(boolean bSplitMode)
    {
        m_bIsSplitMode = bSplitMode;
    }

    /** {@inheritDoc} */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // A positive scheduled position is consumed once here, after the layout requested by
        // resetZoom has applied the new width; scrolling inside resetZoom would run against the
        // old content width. The target is the min thumb's x, not the stored value, and a value of
        // 0 never triggers a scroll.
        if (m_ScheduledScrollPos > 0 && m_ScrollView != null)
        {
            Log.v("ZZZ RangeSeekBar.onDraw scrollto MIN POS!!!!");
            m_ScrollView.scrollTo((int) m_MinThumbDrawing.m_AbsolutePos.m_X, 0);
            m_ScheduledScrollPos = -1;
        }
        // Child drawings are painted first so the text and time lines below are drawn over them.
        super.onDraw(canvas);

        // Split mode has no max thumb in the drawing list, so the selected duration between thumbs
        // is not shown.
        if (!m_bIsSplitMode)
            drawTrimmedDuration(canvas);

        drawStartEndTimes(canvas);
        drawTimeLines(canvas);
    }

    /** {@inheritDoc} */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    /**
     * Sets the media file duration.
     * 
     * @param nDuration the new media file duration
     */
    public void setMediaFileDuration(int nDuration)
    {
        m_MediaFileDuration = nDuration;
        m_MinThumbDrawing.setMediaFileDuration(nDuration);
        m_MaxThumbDrawing.setMediaFileDuration(nDuration);
        // Time line ticks depend on the duration, so they are rebuilt whenever it changes;
        // requires initialize() to have run, since the thumbs and points are created there.
        m_TimeLinePoints.recalculate(ConfigurationManager.getInstance().getScreenWidth(), m_Size.m_Width,
                m_MediaFileDuration);
        invalidate();
    }

    /**
     * Sets the scroll view.
     * 
     * @param scrollview the new scroll view
     */
    public void setScrollView(HorizontalScrollView scrollview)
    {
        m_ScrollView = scrollview;
    }

    /**
     * Checks if is notify while dragging.
     * 
     * @return true, if is notify while dragging
     */
    public boolean isNotifyWhileDragging()
    {
        return m_bNotifyWhileDragging;
    }

    /**
     * Sets the notify while dragging.
     * 
     * @param flag the new notify while dragging
     */
    public void setNotifyWhileDragging(boolean flag)
    {
        m_bNotifyWhileDragging = flag;
    }

    /**
     * Inits numeric values and crates initial drawings.
     * 
     * @ This should be called by View before its actual use.
     *        Shouldn't be called in constructor because View is not loaded from xml at that moment and
     *        we do not have concrete geometry
     *        values.
     */

    public void initialize()
    {
        // Guarded so repeated calls do not recreate drawings or reset thumb positions chosen by
        // the user.
        if (!m_bInitialized)
        {
            Log.d("RangeSeekBar.initialize - splitmode: " + m_bIsSplitMode);
            m_TimeLinePoints = new TimeLinePoints();
            m_Size.m_Height = DisplayConstants.RANGESEEKBAR_HEIGHT;
            // The bar starts exactly one screen wide; zooming later scales this width and the
            // scroll view scrolls over the excess.
            m_Size.m_Width = ConfigurationManager.getInstance().getScreenWidth();
            m_HalfHeight = m_Size.m_Height / 2.0f;

            m_Paint = new Paint();
            m_Paint.setColor(Color.WHITE);
            m_Paint.setAntiAlias(true);
            m_Paint.setTextAlign(Align.CENTER);
            m_Paint.setTextSize(ConfigurationManager.getInstance().getDisplayMetrics().density * 11);

            m_TimeLinePaint = new Paint();
            m_TimeLinePaint.setColor(Color.LTGRAY);
            m_TimeLinePaint.setStrokeWidth(2);
            m_TimeLinePaint.setAntiAlias(true);
            m_TimeLinePaint.setTextAlign(Align.CENTER);
            m_TimeLinePaint.setTextSize(ConfigurationManager.getInstance().getDisplayMetrics().density * 11);

            m_TmpRect = new Rect();

            m_ProgressLineDrawing = new ProgressLineDrawing(getContext(), m_Size);
            m_ProgressLineDrawing.setPositionChangeListener(new IPositionChangeListener()
            {

                @Override
                public void absolutePositionChanging(float fAbsolute, double fNormalized)
                {
                }

                @Override
                public void absolutePositionChanged(float fAbsolute, double fNormalized)
                {
                }

                // The progress line reports its position relative to the selected region, so the
                // listener receives a fraction of the range, not of the file.
                @Override
                public void normalizedPositionChanging(float fAbsolute, double fNormalized)
                {
                    if (m_ChangeListener != null)
                        m_ChangeListener.rangeProgressPointChanging(fNormalized);
                }

                @Override
                public void normalizedPositionChanged(float fAbsolute, double fNormalized)
                {
                    if (m_ChangeListener != null)
                    {
                        // Maps the range-relative fraction onto the whole file: with min at 0.2,
                        // max at 0.6 and fNormalized 0.5 this reports 0.2 + 0.4 * 0.5 = 0.4.
                        m_ChangeListener.rangeProgressPointChanged(
                                (m_MinThumbDrawing.getNormalizedX() +
                                        (m_MaxThumbDrawing.getNormalizedX() - m_MinThumbDrawing.getNormalizedX())
                                                * fNormalized));
                    }
                }
            });

            m_BackgroundDrawing = new BackgroundDrawing(getContext(), m_Size);

            m_MinThumbDrawing = new ThumbDrawing(getContext(), m_Size, ThumbDrawing.ThumbType.MIN);
            m_MinThumbDrawing.setPositionChangeListener(new IPositionChangeListener()
            {

                @Override
                public void absolutePositionChanging(float fAbsolute, double fNormalized)
                {
                    m_MinThumbDragging = true;
                    m_ProgressLineDrawing.setLeftBoundaryPos(fAbsolute, -1);
                }

                @Override
                public void absolutePositionChanged(float fAbsolute, double fNormalized)
                {
                    // Only on release is the max thumb's left limit moved to the min thumb, so
                    // while dragging the limit stays where it was at the start of the drag.
                    m_MinThumbDragging = false;
                    m_MaxThumbDrawing.setLeftBoundaryPos(m_MinThumbDrawing.m_AbsolutePos);
                    m_ProgressLineDrawing.setLeftBoundaryPos(fAbsolute, -1);
                }

                @Override
                public void normalizedPositionChanging(float fAbsolute, double fNormalized)
                {
                    if (m_ChangeListener != null)
                        m_ChangeListener.rangeMinPointValueChanging(fNormalized);
                }

                @Override
                public void normalizedPositionChanged(float fAbsolute, double fNormalized)
                {
                    if (m_ChangeListener != null)
                        m_ChangeListener.rangeMinPointValueChanged(fNormalized);
                }
            });

            m_MaxThumbDrawing = new ThumbDrawing(getContext(), m_Size, ThumbDrawing.ThumbType.MAX);
            m_MaxThumbDrawing.setPositionChangeListener(new IPositionChangeListener()
            {

                @Override
                public void absolutePositionChanging(float fAbsolute, double fNormalized)
                {
                    m_MaxThumbDragging = true;
                    m_ProgressLineDrawing.setRightBoundaryPos(fAbsolute, -1);
                }

                @Override
                public void absolutePositionChanged(float fAbsolute, double fNormalized)
                {
                    // Mirrors the min thumb: on release the min thumb may no longer pass the max
                    // thumb's new position.
                    m_MaxThumbDragging = false;
                    m_MinThumbDrawing.setRightBoundaryPos(m_MaxThumbDrawing.m_AbsolutePos);
                    m_ProgressLineDrawing.setRightBoundaryPos(fAbsolute, -1);
                }

                @Override
                public void normalizedPositionChanging(float fAbsolute, double fNormalized)
                {
                    if (m_ChangeListener != null)
                        m_ChangeListener.rangeMaxPointValueChanging(fNormalized);
                }

                @Override
                public void normalizedPositionChanged(float fAbsolute, double fNormalized)
                {
                    if (m_ChangeListener != null)
                        m_ChangeListener.rangeMaxPointValueChanged(fNormalized);
                }
            });

            // Must run after all four drawings exist, since it sets boundaries of each against the
            // others.
            adjustInitialGeometry();

            // Order of addDrawing is paint order: background, then progress line, then thumbs on
            // top.
            addDrawing(m_BackgroundDrawing);
            m_ProgressLineDrawing.setSplitMode(m_bIsSplitMode);
            addDrawing(m_ProgressLineDrawing);
            addDrawing(m_MinThumbDrawing);
            if (!m_bIsSplitMode)
            {
                addDrawing(m_MaxThumbDrawing);
            }
            setBackgroundColor(Color.TRANSPARENT);

            m_bInitialized = true;
        }
    }

    /**
     * Adjust initial geometry of drawings and sets boundaries.
     */
    private void adjustInitialGeometry()
    {
        // Thumbs are vertically centered on the bar; their right absolute limit leaves room for
        // the thumb's own width.
        m_MinThumbDrawing.setAbsoluteLeftBoundaryPos(m_Padding, m_HalfHeight - m_MinThumbDrawing.getSize().m_Height
                / 2.0f);
        m_MinThumbDrawing.setAbsoluteRightBoundaryPos(m_Size.m_Width - m_MinThumbDrawing.getSize().m_Width, 0);
        m_MaxThumbDrawing.setAbsoluteLeftBoundaryPos(m_Padding, m_HalfHeight - m_MaxThumbDrawing.getSize().m_Height
                / 2.0f);
        m_MaxThumbDrawing.setAbsoluteRightBoundaryPos(m_Size.m_Width - m_MaxThumbDrawing.getSize().m_Width, 0);
        m_ProgressLineDrawing.setAbsoluteLeftBoundaryPos(m_Padding, m_HalfHeight - DisplayConstants.RANGESEEKBAR_PROGRESS_LINE_HEIGHT / 2);
        m_ProgressLineDrawing.setAbsoluteRightBoundaryPos(m_Size.m_Width - m_Padding,
                m_HalfHeight + DisplayConstants.RANGESEEKBAR_PROGRESS_LINE_HEIGHT / 2);

        m_BackgroundDrawing.setAbsoluteLeftBoundaryPos(0, 0);
        m_BackgroundDrawing.setAbsoluteRightBoundaryPos(m_Size.m_Width, m_Size.m_Height);

        // Half a thumb width on each side so the selected region starts and ends at the thumb
        // centers.
        m_ProgressLineDrawing.setSelectedRegionPaddings(m_MinThumbDrawing.getSize().m_Width / 2.0f,
                m_MinThumbDrawing.getSize().m_Width / 2.0f);

        // Initial selection covers the whole file: min thumb at 0, max thumb at 1.
        m_MinThumbDrawing.setNormalizedPos(0.f, 0);
        m_MaxThumbDrawing.setNormalizedPos(1.0f, 0);

        // recalculate left and right positions of thumbs
        m_MinThumbDrawing.updateAbsolutePos();
        // Absolute positions must be updated before they are used as each other's boundaries
        // below.
        m_MaxThumbDrawing.updateAbsolutePos();
        m_MinThumbDrawing.setLeftBoundaryPos(m_Padding, 0);
        m_MinThumbDrawing.setRightBoundaryPos(m_MaxThumbDrawing.m_AbsolutePos);
        m_MaxThumbDrawing.setLeftBoundaryPos(m_MinThumbDrawing.m_AbsolutePos);
        m_MaxThumbDrawing.setRightBoundaryPos(m_Size.m_Width - m_Padding, 0);

        m_TimeLinePoints.recalculate(ConfigurationManager.getInstance().getScreenWidth(), m_Size.m_Width,
                m_MediaFileDuration);
    }

    /**
     * Updates geometry and boundaries of drawings.
     */
    private void updateGeometry()
    {
        // Left boundaries do not change with width, so only right boundaries are reset; thumbs
        // keep their normalized positions and move proportionally.
        m_MinThumbDrawing.setAbsoluteRightBoundaryPos(m_Size.m_Width - m_MinThumbDrawing.getSize().m_Width, 0);
        m_MaxThumbDrawing.setAbsoluteRightBoundaryPos(m_Size.m_Width - m_MaxThumbDrawing.getSize().m_Width, 0);
        m_ProgressLineDrawing.setAbsoluteRightBoundaryPos(m_Size.m_Width - m_Padding, m_HalfHeight + DisplayConstants.RANGESEEKBAR_PROGRESS_LINE_HEIGHT / 2);

        m_BackgroundDrawing.setAbsoluteRightBoundaryPos(m_Size.m_Width, m_Size.m_Height);

        // recalculate left and right positions of thumbs
        m_MinThumbDrawing.updateAbsolutePos();
        m_MaxThumbDrawing.updateAbsolutePos();
        m_MinThumbDrawing.setRightBoundaryPos(m_MaxThumbDrawing.m_AbsolutePos);
        m_MaxThumbDrawing.setLeftBoundaryPos(m_MinThumbDrawing.m_AbsolutePos);
        m_MaxThumbDrawing.setRightBoundaryPos(m_Size.m_Width - m_Padding, 0);

        m_TimeLinePoints.recalculate(ConfigurationManager.getInstance().getScreenWidth(), m_Size.m_Width,
                m_MediaFileDuration);
    }

    /**
     * Sets the on range seek bar change listener.
     * 
     * @param listener the new on range seek bar change listener
     */
    public void setOnRangeSeekBarChangeListener(IRangeSeekBarChangeListener listener)
    {
        m_ChangeListener = listener;
    }

    /**
     * Zoom down timeline of seekbar with scale factor 0.8.
     */
    public void zoomDown()
    {
        // Each zoomDown undoes one zoomUp, since 0.8 * 1.25 = 1.
        m_Size.m_Width *= 0.8;
        updateGeometry();
        requestLayout();
        invalidate();
    }

    /**
     * Check if seekbar can zoom down.
     * 
     * @return true, if timeline is wider than 0.81 of the screen width and can be zoomed down.
     */
    public boolean canZoomDown()
    {
        // The 0.81 threshold lets the width reach the screen width after repeated 0.8 steps
        // without falling far below it; slightly above 0.8 absorbs rounding.
        return m_Size.m_Width > ConfigurationManager.getInstance().getScreenWidth() * 0.81;
    }

    /**
     * Zoom up timeline with scale factor 1.25.
     */
    public void zoomUp()
    {
        m_Size.m_Width *= 1.25;
        updateGeometry();
        requestLayout();
        invalidate();
    }

    /**
     * Resize timeline so that the selected range between the thumbs fits the screen width.
     * Tries to preserve left and right thumb positions after reset.
     */
    public void resetZoom()
    {
        // Target span between thumbs equals the usable screen width. Example: screen 1000, padding
        // 10, thumb 40 gives 940; a current span of 470 yields scale 2, so the usable width is
        // doubled. A zero span between thumbs has nothing to fit, and the zoom stays.
        float dRightPosition = ConfigurationManager.getInstance().getScreenWidth() - (m_Padding) * 2
                - m_MaxThumbDrawing.getSize().m_Width;
        float dCurrentRightPosition = m_MaxThumbDrawing.m_AbsolutePos.m_X - m_MinThumbDrawing.m_AbsolutePos.m_X;
        if (dCurrentRightPosition <= 0)
            return;
        dRightPosition /= dCurrentRightPosition;

        m_Size.m_Width = (int) (dRightPosition * (m_Size.m_Width - (m_Padding) * 2 - m_MaxThumbDrawing.getSize().m_Width)
                + (m_Padding) * 2 + m_MaxThumbDrawing.getSize().m_Width);
        updateGeometry();
        // Scroll is deferred to onDraw because the new width is not laid out yet.
        m_ScheduledScrollPos = (int) (m_MinThumbDrawing.m_AbsolutePos.m_X - m_Padding);
        requestLayout();
        invalidate();
    }

    /** {@inheritDoc} */
    @Override
    public void onProgressChange(float progress)
    {
        m_ProgressLineDrawing.setProgress(progress);
        invalidate();
    }

    /** {@inheritDoc} */
    @Override
    public void onComplete(float progress)
    {
        // Completion always sets progress to 100 regardless of the reported value.
        m_ProgressLineDrawing.setProgress(100);

        if (m_ChangeListener != null)
        {
            m_ChangeListener.playbackCompleted();
        }
        invalidate();
    }

    /**
     * Draw current selected duration between thumb markers (time selected between left and right markers).
     * 
     * @param canvas the canvas
     */
    private void drawTrimmedDuration(Canvas canvas)
    {
        // Text is centered in the gap between the right edge of the min thumb and the left edge of
        // the max thumb.
        final float fTextPosX = m_MinThumbDrawing.m_AbsolutePos.m_X + m_MinThumbDrawing.getSize().m_Width
                + (m_MaxThumbDrawing.m_AbsolutePos.m_X - m_MinThumbDrawing.m_AbsolutePos.m_X - m_MinThumbDrawing
                        .getSize().m_Width) / 2;

        float fStartX = getScreenStartX();
        float fEndX = getScreenEndX();

        // Drawn only while the center lies in the visible scroll window.
        if (fTextPosX > fStartX && fTextPosX < fEndX)
        {
            // Height of "A" gives a baseline so the text sits just below the top of the bar.
            m_Paint.getTextBounds("A", 0, 1, m_TmpRect);
            canvas.drawText(getTrimmedDurationText(), fTextPosX, 1.5f * m_TmpRect.height(), m_Paint);
        }
    }

    /**
     * Calculate selected duration and convert it to a time string.
     * 
     * @return time string between trimmed left and right thumb markers
     */
    private String getTrimmedDurationText()
    {
        return Utility.ConvertDurationToTimeStr(
                (int) Math.round(m_MediaFileDuration *
                        (m_MaxThumbDrawing.getNormalizedX() - m_MinThumbDrawing.getNormalizedX())),
                false);
    }

    /**
     * Draws start and end times above left and right thumb markers.
     * Drawn only if media file duration is set already (m_MediaFileDuration is not negative).
     * 
     * @param canvas canvas to draw to.
     */
    private void drawStartEndTimes(Canvas canvas)
    {
        if (m_MediaFileDuration >= 0)
        {
            // Duration is scaled by the normalized thumb position and rounded to whole units
            // before formatting.
            int iStartTimeSec = (int) Math.round(m_MediaFileDuration * m_MinThumbDrawing.getNormalizedX());
            int iEndTimeSec = (int) Math.round(m_MediaFileDuration * m_MaxThumbDrawing.getNormalizedX());

            String sStartTimeText = Utility.ConvertDurationToTimeStr(iStartTimeSec, false);
            String sEndTimeText = Utility.ConvertDurationToTimeStr(iEndTimeSec, false);

            m_Paint.getTextBounds(sStartTimeText, 0, sStartTimeText.length(), m_TmpRect);

            float xStartTimePos = m_MinThumbDrawing.m_AbsolutePos.m_X + m_MinThumbDrawing.getSize().m_Width / 2.0f;
            // Both labels use the min thumb's y, 5 pixels above it; a label is hidden while its
            // thumb is dragged.
            float yStartTimePos = m_MinThumbDrawing.m_AbsolutePos.m_Y - 5;

            m_Paint.setAntiAlias(true);
            m_Paint.setTextAlign(Align.CENTER);

            if (!m_MinThumbDragging)
                canvas.drawText(sStartTimeText, xStartTimePos, yStartTimePos, m_Paint);

            if (!m_bIsSplitMode)
            {
                float xEndTimePos = m_MaxThumbDrawing.m_AbsolutePos.m_X + m_MaxThumbDrawing.getSize().m_Width / 2.0f;
                if (!m_MaxThumbDragging)
                    canvas.drawText(sEndTimeText, xEndTimePos, yStartTimePos, m_Paint);
            }
        }
    }

    /**
     * Draws time lines near bottom of seekbar.
     * 
     * @param canvas
     */
    private void drawTimeLines(Canvas canvas)
    {
        Vector<TimeLinePoints.PointInfo> vPoints = m_TimeLinePoints.getPoints();
        float yStartPos = m_Size.m_Height - 10;
        float yEndPos = m_Size.m_Height - 2;
        // Starts at 1, so the first point is never drawn.
        for (int i = 1; i < vPoints.size(); ++i)
        {
            TimeLinePoints.PointInfo pointInfo = vPoints.elementAt(i);
            canvas.drawLine(pointInfo.m_Pos, yStartPos, pointInfo.m_Pos, yEndPos, m_TimeLinePaint);
            if (pointInfo.m_bShowTime)
            {
                // Point times are multiplied by 1000 before formatting, unlike the thumb times.
                String timestr = Utility.ConvertDurationToTimeStr(pointInfo.m_Time * 1000, false);
                canvas.drawText(timestr, pointInfo.m_Pos, m_Size.m_Height - 12, m_TimeLinePaint);
            }
        }
    }

    /**
     * Check if scroll can be continued left. Will be true, if any part of timeline is hidden left of leftmost visible
     * screen position
     * 
     * @return true, if successful
     */
    public boolean canScrollLeft()
    {
        // Callers must have set the scroll view first; these scroll methods use it without a null
        // check.
        return (m_ScrollView.getScrollX() > 0);
    }

    /**
     * Check if scrolling is possible to right. Can be done only when scrollbar position is not the most right (most right
     * position shows end of timeline), for start - m_ScrollView.getScrollX() returns 0.
     * 
     * @return true if screen can be scroll right up to right border of seekbar.
     */
    public boolean canScrollRight()
    {
        boolean bRes = false;
        // True while the visible right edge is before the end of the bar.
        if (m_ScrollView.getScrollX() + ConfigurationManager.getInstance().getScreenWidth() < (int) m_Size.m_Width)
        {
            bRes = true;
            Log.v("SCROLL X: " + m_ScrollView.getScrollX() + " WIDTH: " + m_Size.m_Width);
        }
        return bRes;
    }

    /**
     * Scroll automatically so left selected boundary(at position of left thumb m_MinThumbDrawing) will be at left position
     * on screen.
     */
    public void scrollLeftBound()
    {
        Log.v("ZZZ RangeSeekBar.scrollLeftBound");
        m_ScrollView.scrollTo((int) m_MinThumbDrawing.m_AbsolutePos.m_X, 0);
    }

    /**
     * Scroll timeline to right position, so that max selected right boundary of seekbar will be at right side of visible
     * screen area.
     */
    public void scrollRightBound()
    {
        Log.v("ZZZ RangeSeekBar.scrollRightBound");
        int posX = (int) (m_MaxThumbDrawing.m_AbsolutePos.m_X
                - ConfigurationManager.getInstance().getScreenWidth()
                + m_MaxThumbDrawing.m_Size.m_Width);
        // Clamped at 0 when the max thumb already fits on the first screen.
        if (posX > 0)
            m_ScrollView.scrollTo(posX, 0);
        else
            m_ScrollView.scrollTo(0, 0);
    }

    /**
     * Scroll timeline to right by given fraction of screen width. Used for smooth scroll animation.
     * 
     * @param amount fraction of screen width to scroll right
     */
    public void scrollRight(float amount)
    {
        Log.v("ZZZ RangeSeekBar.scrollRight");
        m_ScrollView.scrollBy((int) (ConfigurationManager.getInstance().getScreenWidth() * amount), 0);
    }

    /**
     * Scroll timeline to left by given fraction of screen width. Used for smooth scroll animation.
     * 
     * @param amount fraction of screen width to scroll left
     */
    public void scrollLeft(float amount)
    {
        Log.v("ZZZ RangeSeekBar.scrollLeft");
        m_ScrollView.scrollBy((int) (ConfigurationManager.getInstance().getScreenWidth() * -amount), 0);
    }

    /**
     * Gets the screen start x.
     * 
     * @return the screen start x
     */
    private float getScreenStartX()
    {
        return m_ScrollView.getScrollX();
    }

    /**
     * Gets the screen end x.
     * 
     * @return the screen end x
     */
    private float getScreenEndX()
    {
        return m_ScrollView.getScrollX() + ConfigurationManager.getInstance().getScreenWidth() - m_Padding;
    }

    /**
     * Sets the min pos.
     * 
     * @param dNormalizedPos normalized x position (relative) of left seekbar thumb.
     */
    public void setNormalizedMinPos(float dNormalizedPos)
    {
        m_MinThumbDrawing.setNormalizedPos(dNormalizedPos, 0);
        m_MinThumbDrawing.updateAbsolutePos();
    }

    /**
     * Sets right thumb normalized x-position (0 - 1)
     * Absolute position will be updated according to current seekbar size.
     * 
     * @param dNormalizedPos
     */
    public void setNormalizedMaxPos(float dNormalizedPos)
    {
        m_MaxThumbDrawing.setNormalizedPos(dNormalizedPos, 0);
        m_MaxThumbDrawing.updateAbsolutePos();
    }
}
