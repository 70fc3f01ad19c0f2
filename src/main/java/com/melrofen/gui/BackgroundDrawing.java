/*
 * Paints a dark, partly transparent band behind a range seek bar. It makes only a minimal claim on
 * touch-down events, so any drawing that scores higher takes them.
 */
package com.melrofen.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class BackgroundDrawing extends Drawing
{
    private ShapeDrawable m_RectShape = null;
    /**
     * Reused on every draw to receive the rounded bounds.
     */
    Rect m_RectShapeBounds = new Rect();

    public BackgroundDrawing(Context context, Size parentSize)
    {
        super(context, parentSize);
        m_RectShape = new ShapeDrawable(new RectShape());
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Spans from the absolute left boundary to the absolute right boundary, and extends
        // RANGESEEKBAR_HEIGHT pixels down from the left boundary's Y.
        RectF rect = new RectF(
                m_AbsoluteLeftBoundaryPos.m_X,
                m_AbsoluteLeftBoundaryPos.m_Y,
                m_AbsoluteRightBoundaryPos.m_X,
                m_AbsoluteLeftBoundaryPos.m_Y + DisplayConstants.RANGESEEKBAR_HEIGHT);

        rect.round(m_RectShapeBounds);
        m_RectShape.setBounds(m_RectShapeBounds);
        m_RectShape.getPaint().setColor(
                Color.rgb(36, 36, 36));
        m_RectShape.getPaint().setAntiAlias(true);
        m_RectShape.getPaint().setDither(true);
        // Must come after setColor, because setting an opaque rgb color also resets alpha to 255;
        // 180 out of 255 leaves the band about 70 percent opaque.
        m_RectShape.getPaint().setAlpha(180);
        m_RectShape.draw(canvas);
    }

    @Override
    public void processEvent(EventData eventData)
    {
        // no-op
    }

    @Override
    public float getProcessingScore(EventData eventData)
    {
        // In CompoundDrawing's dispatch this tiny positive score loses to any higher score, so the
        // background receives a touch-down only when no other drawing claims it more strongly.
        float score = 0.00001f;
        // only touch-down events inside the drawing are accepted
        if(eventData.m_Event != EventData.GUI_EVENT_TOUCH_ACTION_DOWN)
        {
            score = -1.0f;
        }
        else if(eventData.m_Event == EventData.GUI_EVENT_TOUCH_ACTION_DOWN &&
                !isInside(eventData.m_FloatData1, eventData.m_FloatData2, 0.2f))
        {
            score = -1.0f;
        }
        return score;
    }
}
