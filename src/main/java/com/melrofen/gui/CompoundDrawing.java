/*
 * A custom ImageView that stacks several Drawing objects, paints them in list order and routes
 * touch input to them. Each touch is written into one shared EventData as an event code plus the
 * touch coordinates. A touch-down goes to the single drawing with the highest non-negative
 * processing score, or to every drawing if none claims it. All other events go to every drawing,
 * so the drawing that took the touch-down must follow later moves and lifts on its own. The view
 * sizes itself from m_Size rather than from the parent's measure specs, and redraws whenever a
 * drawing marks the event as processed.
 */
package com.melrofen.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrofen.util.Log;

import java.util.Vector;

public class CompoundDrawing extends ImageView
{
    /**
     * Order matters: later drawings are painted over earlier ones, and when touch-down scores are
     * equal the earlier drawing wins.
     */
    private Vector<Drawing> m_DrawingList = null;
    protected Size m_Size = null;
    /**
     * One instance is reused for every touch, and reset is called on it before new data is
     * written.
     */
    protected EventData m_EventData = null;

    public CompoundDrawing(Context context)
    {
        super(context);
        initialize();
    }

    public CompoundDrawing(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize();
    }

    public CompoundDrawing(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initialize();
    }

    protected Vector<Drawing> getDrawingList()
    {
        return this.m_DrawingList;
    }

    protected void addDrawing(Drawing d)
    {
        m_DrawingList.add(d);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Painting in list order makes later entries appear on top.
        for(int i = 0; i < m_DrawingList.size(); i++)
        {
            Log.v("CompoundDrawing.onDraw, i:" + i);
            Drawing d = m_DrawingList.elementAt(i);
            d.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The measure specs are only logged; the view always takes m_Size, which is 320 by 100
        // unless a subclass changes it.
        setMeasuredDimension((int)m_Size.m_Width, (int)m_Size.m_Height);
        Log.v("CompoundDrawing.onMeasure, wspec:" + widthMeasureSpec + " hspec:" + heightMeasureSpec);
        Log.v("CompoundDrawing.onMeasure, w:" + m_Size.m_Width + " h:" + m_Size.m_Height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean processOnce = true;
        Log.v("CompoundDrawing.onTouchEvent, getX: " + event.getX() + " getY: " + event.getY());

        m_EventData.reset();
        m_EventData.m_FloatData1 = event.getX();
        m_EventData.m_FloatData2 = event.getY();

        // The codes are down 1, up 2, cancel 3 and move 4; any other action leaves the code as
        // reset left it.
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                m_EventData.m_Event = EventData.GUI_EVENT_TOUCH_ACTION_DOWN;
                break;

            case MotionEvent.ACTION_UP:
                m_EventData.m_Event = EventData.GUI_EVENT_TOUCH_ACTION_UP;
                break;

            case MotionEvent.ACTION_MOVE:
                m_EventData.m_Event = EventData.GUI_EVENT_TOUCH_ACTION_MOVE;
                break;

            case MotionEvent.ACTION_CANCEL:
                m_EventData.m_Event = EventData.GUI_EVENT_TOUCH_ACTION_CANCEL;
                break;
        }

        processOnce = (event.getAction() == MotionEvent.ACTION_DOWN);
        dispatchEvent(processOnce);

        if(m_EventData.isProcessed())
            this.invalidate();

        Log.v("ComoundDrawing, event processed: " + m_EventData.isProcessed());
        // If this returns false for a touch-down, Android stops sending the rest of that gesture
        // to this view.
        return m_EventData.isProcessed();
    }

    private void initialize()
    {
        Log.v("CompoundDrawing.initialize");
        m_DrawingList = new Vector<>();
        m_Size = new Size();
        // Default size in pixels, used by both onMeasure and onFinishInflate.
        m_Size.m_Height = 100;
        m_Size.m_Width = 320;

        m_EventData = new EventData();
    }

    @Override
    protected void onFinishInflate()
    {
        Log.v("CompoundDrawing.onFinishInflate");

        // The layout parameters are sized from m_Size, so the laid-out width and height match what
        // onMeasure reports.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int)m_Size.m_Width, (int)m_Size.m_Height);
        setLayoutParams(p);
        requestLayout();
        invalidate();

        super.onFinishInflate();
    }

    private void dispatchEvent(boolean processOnce)
    {
        if(!processOnce)
        {
            for(int i = 0; i < m_DrawingList.size(); i++)
            {
                Drawing d = m_DrawingList.elementAt(i);
                d.processEvent(m_EventData);
            }
        }
        else
        {
            Drawing highestScoreDrawing = null;
            float highestScore = -1.0f;

            // first find the highest score
            for(int i = 0; i < m_DrawingList.size(); i++)
            {
                Drawing d = m_DrawingList.elementAt(i);
                float score = d.getProcessingScore(m_EventData);
                // A score below zero means the drawing makes no claim, while a score of exactly
                // zero can still win. The strict comparison keeps the first drawing on ties:
                // scores of 0.5, 0.5 and 0.00001 select the first drawing.
                if(score >= 0.0f && score > highestScore)
                {
                    highestScoreDrawing = d;
                    highestScore = score;
                }
            }

            Log.d("CompundDrawing, highest score: " + highestScore);

            if(highestScoreDrawing != null)
            {
                // send event to only the selected drawing
                highestScoreDrawing.processEvent(m_EventData);
            }
            else
            {
                // When no drawing claims the touch-down, it is broadcast to all of them, as other
                // events are.
                for(int i = 0; i < m_DrawingList.size(); i++)
                {
                    Drawing d = m_DrawingList.elementAt(i);
                    d.processEvent(m_EventData);
                }
            }
        }
    }

}
