/*
 * Keeps one process-wide, whole-second session timer and a count of processed files, all in static
 * fields. start only begins a new session when none is running (m_StartTime below zero), and stop
 * resets it.
 */
package com.melrofen.util;

public class ZeoringCurrentSession {
	private static long m_StartTime = -1;
	private static int m_FileProcessed = 0;
	public static int SESSION_TIME = 60;
	
	public static void start(){
		if(m_StartTime < 0){
			m_StartTime = System.currentTimeMillis() / 1000;
			m_FileProcessed = 0;
		}
	}
	
	public static void stop(){
		m_StartTime = -1;
		m_FileProcessed = 0;
	}
	
	public static int getElapsedSeconds(){
		if(m_StartTime < 0){
			return 0;
		}else{
			return (int)((System.currentTimeMillis() / 1000) - m_StartTime);
		}
	}
	
	public static void incrementFileProcessed(){
		m_FileProcessed++;
	}
	
	public static int getFileProcessed(){
		return m_FileProcessed;
	}
	
	/**
	 * Unlike start, restart always resets the clock and count, and grows SESSION_TIME by 20 on
	 * each call.
	 */
	public static void restart()
	{
		m_StartTime = System.currentTimeMillis() / 1000;
		m_FileProcessed = 0;
		SESSION_TIME += 20;
	}
}
