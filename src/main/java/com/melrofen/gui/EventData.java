package com.melrofen.gui;

/**
 * Reusable carrier for one GUI event; fields not used by an event keep their defaults, and reset()
 * returns every field to them.
 */
public class EventData {
	public static final int GUI_EVENT_NULL = 0;
	public static final int GUI_EVENT_TOUCH_ACTION_DOWN = 1;
	public static final int GUI_EVENT_TOUCH_ACTION_UP = 2;
	public static final int GUI_EVENT_TOUCH_ACTION_CANCEL = 3;
	public static final int GUI_EVENT_TOUCH_ACTION_MOVE = 4;
	
	public int m_Event = GUI_EVENT_NULL;  // Event to be processed (if any), see GUI_EVENT_???? above
	public int m_IntData1 = 0;            // Integer data related to the event (if any).
	public int m_IntData2 = 0;            // Integer data related to the event (if any).
	public float m_FloatData1 = 0.0f;     // Float data related to the event (if any).
	public float m_FloatData2 = 0.0f;     // Float data related to the event (if any).
	public double m_DoubleData1 = 0.0;    // Double data related to the event (if any).
	public double m_DoubleData2 = 0.0;    // Double data related to the event (if any).
	
	private boolean m_bIsProcessed = false; // If an event is processed this is set to true in order to avoid to be re-processed by other classes.
	
	public EventData() {
	}
	
	/**
	 * Once set, the flag stays true until reset(), so handlers seeing this event afterwards can
	 * tell it was already taken.
	 */
	public void setProcessed() {
		m_bIsProcessed = true;
	}
	
	public boolean isProcessed() {
		return m_bIsProcessed;
	}
	
	/**
	 * Clears the processed flag too, so a reused instance is not skipped by handlers.
	 */
	public void reset() {
		m_Event = GUI_EVENT_NULL;
		m_IntData1 = 0;
		m_IntData2 = 0;
		m_FloatData1 = 0.0f;
		m_FloatData2 = 0.0f;
		m_DoubleData1 = 0.0;
		m_DoubleData2 = 0.0;
		m_bIsProcessed = false;
	}
}
