package com.melrofen.gui;

import com.melrofen.util.Log;

import java.util.Vector;

/**
 * Computes tick positions along the range and which ticks show a time label, picking scales from
 * fixed tables.
 */
public class TimeLinePoints{
    static final int MAX_TIMELINES_ON_SCREEN = 8;
    static final int TIME_DISPLAY_COUNT_ON_SCREEN = 4;
    private int[] m_TimeLineScales    = {1,5,15,30,60,300 }; //ALL IN SECONDS!
    private int[] m_DisplayLineScales = {1,2,5,10,15,20,30,60, 120, 300 }; //ALL IN SECONDS!
    private Vector<PointInfo> m_TimeLinePoints = null;

    public class PointInfo{
        public float m_Pos;
        public int m_Time; //in seconds
        public boolean m_bShowTime = false; //to display the time value as well as ticker line
    }

    public TimeLinePoints(){
    	m_TimeLinePoints = new Vector<PointInfo>();
    }
    	
    public void recalculate(float screenWidth, float rangeWidth, int mediaDuration ){
        //mediaduration is in ms!!!
        float duration = (float)mediaDuration/1000;
        // Seconds visible on screen; e.g. 120 s media, 400 px screen, 800 px range gives 60 s.
        float screenDuration = duration*screenWidth/rangeWidth;
        //screenDuration can be 5, 75, 80, 1000 seconds!
    	
        //lets find the best one to show at most MAX_TIMELINES_ON_SCREEN
        float min = 9999;
        int timescale = 30;
        int displayscale = 30;

        for (int i=0;i<m_TimeLineScales.length;i++){
        	float calc = screenDuration/m_TimeLineScales[i];
        	float err = Math.abs(MAX_TIMELINES_ON_SCREEN-calc);
            Log.v("Timescale:"+ m_TimeLineScales[i]+" error: "+err);
        	// Picks the scale whose line count is closest to 8. For 60 s, 5 s gives 12 lines
        	// (err 4), 15 s gives 4 (err 4), so 5 wins by coming first.
        	if (err < min){
        		timescale = m_TimeLineScales[i];
                min = err;
        	}
        }
        Log.v("SELECTED Timescale:"+ timescale+" min error: "+min);
        float timeLinesOnScreen = screenDuration/timescale;
        //now display scale:
        min = 9999;
        for (int i=0;i<m_DisplayLineScales.length;i++){
        	if ( m_DisplayLineScales[i] >= timescale){
                // Integer division, so label scales that are not multiples of the tick scale are
                // rounded down.
                float scaleDiff = (m_DisplayLineScales[i]/timescale);
                float displayLinesOnScreen = timeLinesOnScreen/scaleDiff;
                float err = Math.abs(TIME_DISPLAY_COUNT_ON_SCREEN-displayLinesOnScreen);
        		if (err < min){
        			displayscale = m_DisplayLineScales[i];
                    min = err;
        		}
        	}
        }
    	
    	float totalTimeLines = duration/timescale;
    	float timePointStep = rangeWidth/totalTimeLines;
    	// One tick per whole scale step from time 0; a partial final step gets an extra point
    	// below.
    	int nrOfTimePointsToShow = (int)totalTimeLines;
        
        m_TimeLinePoints.clear();
        PointInfo p;
        for (int i=0;i<nrOfTimePointsToShow;i++){
            p = new PointInfo();
        	p.m_Pos = timePointStep*i;
        	p.m_Time = i*timescale;
        	// Time 0 never gets a label; others are labeled when divisible by the display scale.
        	if (p.m_Time != 0 && (p.m_Time %displayscale)==0)
        		p.m_bShowTime = true;
        	else
        		p.m_bShowTime = false;
        	m_TimeLinePoints.addElement(p);
        }
        if (nrOfTimePointsToShow*timePointStep<rangeWidth){
            //add last point as well!!!!!
            p = new PointInfo();
            p.m_Pos = nrOfTimePointsToShow*timePointStep;
            p.m_Time = nrOfTimePointsToShow*timescale;
            if (p.m_Time != 0 && (p.m_Time %displayscale)==0)
                p.m_bShowTime = true;
            else
                p.m_bShowTime = false;
            m_TimeLinePoints.addElement(p);
        }
    	
    }

    public Vector<PointInfo> getPoints(){
        return m_TimeLinePoints;
    }
 
}
