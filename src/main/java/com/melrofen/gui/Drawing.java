/*
 * Base class for elements drawn inside a CompoundDrawing. It keeps each element's position in two
 * forms: a normalized fraction of the span between the absolute left and right boundaries, and an
 * absolute pixel position. updateAbsolutePos turns the normalized form into pixels and
 * updateNormalPos does the reverse, each reporting the X values to an optional
 * IPositionChangeListener. Boundaries start at the origin and at the screen size reported by
 * ConfigurationManager, and the absolute boundaries are shifted by whatever padding is in force
 * when they are set. Subclasses draw themselves, handle events and score their interest in a
 * touch-down, using the hit tests here to decide.
 */
package com.melrofen.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.melrofen.util.Log;
import com.melrofen.videokit.ConfigurationManager;

public abstract class Drawing
{
    /**
     * Pixel position, used as the top-left corner in the hit tests.
     */
    protected Position m_AbsolutePos = null;
    /**
     * Fraction along each axis between the absolute boundaries: 0 is the left boundary and 1 is
     * the right.
     */
    protected Position m_NormalizedPos = null;
    /**
     * Plain boundaries with no padding applied, used by getHorizontalRange and isInBoundaries.
     */
    protected Position m_LeftBoundaryPos = null;
    protected Position m_RightBoundaryPos = null;
    /**
     * Pixel boundaries, stored minus the padding in force when they were set, and used for
     * position conversion and drawing.
     */
    protected Position m_AbsoluteLeftBoundaryPos = null;
    protected Position m_AbsoluteRightBoundaryPos = null;
    protected Size m_Size = null;
    protected Size m_ParentSize = null;
    protected Paint m_Paint = null;
    protected IPositionChangeListener m_PositionChangeListener = null;
    protected float m_PaddingX = 0.0f;
    protected float m_PaddingY = 0.0f;
    /**
     * Stays 0 in this class; isInHorizontalBoundary adds it to the plain boundaries.
     */
    protected float m_HalfWidth = 0.0f;
    /**
     * Stays -1 until setMediaFileDuration is called.
     */
    protected int m_MediaFileDuration = -1;
    
    private Context m_Context = null;

    public Drawing(Context context, Size parentSize)
    {
        this.m_Context = context;
        m_ParentSize = parentSize;

        m_AbsolutePos = new Position();

        m_Size = new Size();
        // The drawing starts with its parent's size.
        m_Size.set(parentSize);

        m_NormalizedPos = new Position();

        m_LeftBoundaryPos = new Position();
        m_LeftBoundaryPos.m_X = 0;
        m_LeftBoundaryPos.m_Y = 0;

        m_AbsoluteLeftBoundaryPos = new Position();
        m_AbsoluteLeftBoundaryPos.m_X = 0;
        m_AbsoluteLeftBoundaryPos.m_Y = 0;

        m_RightBoundaryPos = new Position();
        m_RightBoundaryPos.m_X = ConfigurationManager.getInstance().getScreenWidth();
        m_RightBoundaryPos.m_Y = ConfigurationManager.getInstance().getScreenHeight();

        m_AbsoluteRightBoundaryPos = new Position();
        m_AbsoluteRightBoundaryPos.m_X = ConfigurationManager.getInstance().getScreenWidth();
        m_AbsoluteRightBoundaryPos.m_Y = ConfigurationManager.getInstance().getScreenHeight();

        m_Paint = new Paint();
        m_Paint.setAntiAlias(true);
        // 11 scaled by the display density, so text keeps a similar physical size across screens.
        m_Paint.setTextSize(11 * ConfigurationManager.getInstance().getDisplayMetrics().density);
    }

    public Size getSize()
    {
        return m_Size;
    }

    public void setPaddingX(float paddingX)
    {
        this.m_PaddingX = paddingX;
    }

    public void setPaddingY(float paddingY)
    {
        this.m_PaddingY = paddingY;
    }

    public void setNormalizedPos(Position pos)
    {
        m_NormalizedPos.set(pos);
    }

    public void setNormalizedPos(float x, float y)
    {
        // A negative argument leaves that coordinate unchanged, so a caller can update one axis by
        // passing a negative value for the other. The other float boundary setters follow the same
        // rule.
        if(x >= 0.00f)
            this.m_NormalizedPos.m_X = x;

        if(y >= 0.00f)
            this.m_NormalizedPos.m_Y = y;
    }

    public void setLeftBoundaryPos(Position pos)
    {
        m_LeftBoundaryPos.set(pos);
    }

    public void setLeftBoundaryPos(float x, float y)
    {
        if(x >= 0.00f)
            this.m_LeftBoundaryPos.m_X = x;

        if(y >= 0.00f)
            this.m_LeftBoundaryPos.m_Y = y;
    }

    public void setRightBoundaryPos(Position pos)
    {
        m_RightBoundaryPos.set(pos);
    }

    public void setRightBoundaryPos(float x, float y)
    {
        if(x >= 0.00f)
            this.m_RightBoundaryPos.m_X = x;

        if(y >= 0.00f)
            this.m_RightBoundaryPos.m_Y = y;
    }

    public void setAbsoluteLeftBoundaryPos(Position pos)
    {
        m_AbsoluteLeftBoundaryPos.set(pos);
        // Padding is subtracted once, when the boundary is set, so setPaddingX and setPaddingY
        // must be called first to take effect.
        m_AbsoluteLeftBoundaryPos.m_X -= m_PaddingX;
        m_AbsoluteLeftBoundaryPos.m_Y -= m_PaddingY;
    }

    public void setAbsoluteLeftBoundaryPos(float x, float y)
    {
        if(x >= 0.00f)
            this.m_AbsoluteLeftBoundaryPos.m_X = x - m_PaddingX;

        if(y >= 0.00f)
            this.m_AbsoluteLeftBoundaryPos.m_Y = y - m_PaddingY;
    }

    public void setAbsoluteRightBoundaryPos(Position pos)
    {
        m_AbsoluteRightBoundaryPos.set(pos);
        m_AbsoluteRightBoundaryPos.m_X -= m_PaddingX;
        m_AbsoluteRightBoundaryPos.m_Y -= m_PaddingY;
    }

    public void setAbsoluteRightBoundaryPos(float x, float y)
    {
        if(x >= 0.00f)
            this.m_AbsoluteRightBoundaryPos.m_X = x - m_PaddingX;

        if(y >= 0.00f)
            this.m_AbsoluteRightBoundaryPos.m_Y = y - m_PaddingY;
    }

    public void setPositionChangeListener(IPositionChangeListener listener)
    {
        this.m_PositionChangeListener = listener;
    }

    /**
     * onDraw paints at the current positions and processEvent reacts to a touch passed on by
     * CompoundDrawing. getProcessingScore returns a negative value to decline a touch-down, or a
     * higher value to win it over other drawings.
     */
    public abstract void onDraw(Canvas canvas);
    public abstract void processEvent(EventData eventData);
    public abstract float getProcessingScore(EventData eventData);

    public void updateAbsolutePos()
    {
        // For example, absolute boundaries at X 10 and 310 with a normalized X of 0.5 give 10 plus
        // 0.5 times 300, which is 160.
        float absoluteWidth = m_AbsoluteRightBoundaryPos.m_X - m_AbsoluteLeftBoundaryPos.m_X;

        m_AbsolutePos.m_X =
                m_AbsoluteLeftBoundaryPos.m_X +
                m_NormalizedPos.m_X * absoluteWidth;

        float absoluteHeight = m_AbsoluteRightBoundaryPos.m_Y - m_AbsoluteLeftBoundaryPos.m_Y;

        m_AbsolutePos.m_Y =
                m_AbsoluteLeftBoundaryPos.m_Y +
                        m_NormalizedPos.m_Y * absoluteHeight;

        // The listener receives only X values, the absolute value first.
        if(m_PositionChangeListener != null)
            m_PositionChangeListener.absolutePositionChanged(m_AbsolutePos.m_X, m_NormalizedPos.m_X);

        Log.v("ZZZ Drawing.updateAbsolutePos, absX: " + m_AbsolutePos.m_X +
                " normX: " + m_NormalizedPos.m_X);
    }

    protected void updateNormalPos(boolean changeInProgress)
    {
        float absoluteWidth = m_AbsoluteRightBoundaryPos.m_X - m_AbsoluteLeftBoundaryPos.m_X;

        // This is the inverse of updateAbsolutePos. When the two boundaries are equal, the float
        // division gives infinity or NaN instead of throwing.
        m_NormalizedPos.m_X =
                (m_AbsolutePos.m_X - m_AbsoluteLeftBoundaryPos.m_X) /
                        absoluteWidth;

        float absoluteHeight = m_AbsoluteRightBoundaryPos.m_Y - m_AbsoluteLeftBoundaryPos.m_Y;

        m_NormalizedPos.m_Y =
                (m_AbsolutePos.m_Y - m_AbsoluteLeftBoundaryPos.m_Y) /
                        absoluteHeight;

        if(m_PositionChangeListener != null)
        {
            // changeInProgress chooses between the listener's changing callback and its changed
            // callback.
            if (changeInProgress)
                m_PositionChangeListener.normalizedPositionChanging(m_AbsolutePos.m_X, m_NormalizedPos.m_X);
            else
                m_PositionChangeListener.normalizedPositionChanged(m_AbsolutePos.m_X, m_NormalizedPos.m_X);
        }
        
        Log.v("ZZZ Drawing.updateNormalPos, absX: " + m_AbsolutePos.m_X +
                " normX: " + m_NormalizedPos.m_X);
    }

    protected boolean isInside(float x, float y, float paddingPercentage)
    {
        // Slack is a fraction of the drawing's own size: with a width of 40 and 0.2, X is accepted
        // from absX minus 8 to absX plus 48.
        float xPadding = paddingPercentage * m_Size.m_Width;
        float yPadding = paddingPercentage * m_Size.m_Height;
        return
                (x >= m_AbsolutePos.m_X - xPadding &&
                x <= m_AbsolutePos.m_X + m_Size.m_Width + xPadding &&
                y >= m_AbsolutePos.m_Y - yPadding &&
                y <= m_AbsolutePos.m_Y + m_Size.m_Height + yPadding);
    }

    protected boolean isInBoundaries(float x, float y, float xPadding, float yPadding)
    {
        // Horizontal slack scales with the plain boundary range and vertical slack with the
        // drawing's height. X is tested against the plain boundaries, and Y against the absolute
        // position.
        float absoluteXPadding = xPadding * getHorizontalRange();
        float absoluteYPadding = yPadding * m_Size.m_Height;
        return (x >= m_LeftBoundaryPos.m_X - absoluteXPadding &&
                x <= m_RightBoundaryPos.m_X + absoluteXPadding &&
                y >= m_AbsolutePos.m_Y - absoluteYPadding &&
                y <= m_AbsolutePos.m_Y + m_Size.m_Height + absoluteYPadding);
    }

    protected float getAbsoluteHorizontalRange()
    {
        return m_AbsoluteRightBoundaryPos.m_X - m_AbsoluteLeftBoundaryPos.m_X;
    }

    protected float getHorizontalRange()
    {
        return m_RightBoundaryPos.m_X - m_LeftBoundaryPos.m_X;
    }

    protected boolean isInHorizontalBoundary(float x, boolean considerAbsoluteLeft, boolean considerAbsoluteRight)
    {
        // Each side uses either its absolute boundary or the plain boundary shifted right by
        // m_HalfWidth.
        float leftBoundary = considerAbsoluteLeft ? m_AbsoluteLeftBoundaryPos.m_X : (m_LeftBoundaryPos.m_X + m_HalfWidth);
        float rightBoundary = considerAbsoluteRight ? m_AbsoluteRightBoundaryPos.m_X : (m_RightBoundaryPos.m_X + m_HalfWidth);
        return (x >= leftBoundary && x <= rightBoundary);
    }

    protected double getNormalizedX()
    {
        return m_NormalizedPos.m_X;
    }

    public void setMediaFileDuration(int duration)
    {
        this.m_MediaFileDuration = duration;
    }
}
