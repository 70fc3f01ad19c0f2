/*
 * Holds one request: a type code from Type, optional string, string array and int payloads, a
 * priority, a Handler and an output path, all public for direct use. It also serves as a
 * Comparator that orders commands by m_Priority.
 */
package com.melrofen.videokit;

import android.os.Handler;

import java.util.Comparator;

public class Command implements Comparator<Command>
{
	public String m_StrData = null;
	public String[] m_StrArrData = null;
	public int m_IntData1 = 0;
	public int m_IntData2 = 0;
	public int m_Priority = 0;
	public Handler m_Handler = null;
	public int m_Type;
	public String m_OutputFile = "";

	public interface Type
	{
		int INITIALIZE = 1;
		int PREPARE = 2;
		int START = 3;
		int SEEK = 4;
		int STOP = 5;
		int PAUSE = 6;
		int FINALIZE = 7;
		int FFMPEG = 50;
		int SYSTEM = 60;
		int NULL = 999;

	}

	public Command()
	{

	}

	/**
	 * Sets only the type; all other fields keep their defaults.
	 */
	public Command(int cmdType)
	{
		m_Type = cmdType;
	}

	public Command(int cmdType, String strData)
	{
		m_Type = cmdType;
		m_StrData = strData;
	}

	public Command(int cmdType, String[] strArrData)
	{
		m_Type = cmdType;
		m_StrArrData = strArrData;
	}

	public Command(int cmdType, int intData1)
	{
		m_Type = cmdType;
		m_IntData1 = intData1;
	}

	@Override
	public int compare(Command arg0, Command arg1)
	{

		// Lower m_Priority sorts first, so priorities 1 and 5 give -1; equal priorities compare as
		// 0.
		int retValue = 0;
		if (arg0.m_Priority == arg1.m_Priority)
			retValue = 0;
		else if (arg0.m_Priority < arg1.m_Priority)
			retValue = -1;
		else if (arg0.m_Priority > arg1.m_Priority)
			retValue = 1;		

		return retValue;
	}

	public String getOutputFile()
	{
		return m_OutputFile;
	}

	public void setOutputFile(String outputFile)
	{
		m_OutputFile = outputFile;
	}

}
