/*
 * Wraps a single ffmpeg argument vector as an action. doAction hands the vector to
 * NativeWrapper.ffmpegRun and maps the returned code onto the failed and canceled flags and a
 * boolean result. saveInstance and restoreInstance move the paths, progress text, state flags and
 * dialog id through a Bundle under FileProcessAction_ keys, and cloneAction builds a new action
 * with the same settings.
 */
package com.melrofen.ffmpeg;

import android.os.Bundle;

import com.melrofen.player.PlayerActionEnum;
import com.melrofen.util.Log;
import com.melrofen.util.Utility;

/**
 * File process action that runs a single FFMPEG command line.
 */
public class FFMPEGFileProcessAction extends AbstractFileProcessAction
{
    /**
     * Return codes of the native run; ffmpegRun also reports FFMPEG_RETURN_FAIL when the native
     * call throws.
     */
    public static final int FFMPEG_RETURN_SUCCESS = 0;
    
    public static final int FFMPEG_RETURN_FAIL = 1;
    
    public static final int FFMPEG_RETURN_CANCEL = -1;
	
	public FFMPEGFileProcessAction()
	{

	}
	
	@Override
	public IFileProcessAction cloneAction()
	{
		FFMPEGFileProcessAction processAction = new FFMPEGFileProcessAction();
		
		if (m_InputFile == null)
			Log.v("ZZZ FFMPEGFileProcessAction.cloneAction InputFile is NULL!!!");
		
		if (m_ProgressMessage == null)
			Log.v("ZZZ FFMPEGFileProcessAction.cloneAction m_ProgressMessage is NULL!!!");
		
		if (m_CommandArgv == null)
			Log.v("ZZZ FFMPEGFileProcessAction.cloneAction Command is NULL!!!");
			
		// m_bIsFailed and m_Activity are not carried over, so the clone starts with them at their
		// defaults.
		processAction.m_CommandArgv = Utility.cloneArray(m_CommandArgv);
		processAction.m_InputFile = m_InputFile;
		processAction.m_OutputFile = m_OutputFile;
		processAction.m_WakeLock = m_WakeLock;
		processAction.m_bIsRunning = m_bIsRunning;
		processAction.m_bIsCompleted = m_bIsCompleted;
		processAction.m_bIsCanceled = m_bIsCanceled;
		processAction.m_ProgressMessage = m_ProgressMessage;
		processAction.m_bIsAudioAction = m_bIsAudioAction;
		processAction.m_CompletionDialogId = m_CompletionDialogId;
		processAction.m_bIsForPreview = m_bIsForPreview;
		return processAction;
	}
	
	public void log(String header)
	{
		StringBuilder builder = new StringBuilder();
		// Requires a non-null command vector; each argument is followed by one space.
		for(int n = 0; n < m_CommandArgv.length; n++)
		{
			builder.append(m_CommandArgv[n]);
			builder.append(" ");
		}
		Log.d(header);
		Log.d("ACTION ARGV : " + builder.toString());
		Log.d("ACTION INPUT : " + m_InputFile);
		Log.d("ACTION OUTPUT : " + m_OutputFile);
		Log.d("ACTION PROGRESS MSG : " + m_ProgressMessage);
		Log.d("ACTION IS AUDIO : " + m_bIsAudioAction);
		Log.d("ACTION COMPLETION DLG : " + m_CompletionDialogId);
	}
	
	@Override
	public void saveInstance(Bundle outState)
	{
	    outState.putString("FileProcessAction_m_ProgressMessage", m_ProgressMessage);
	    outState.putString("FileProcessAction_InputFile", m_InputFile);
	    outState.putString("FileProcessAction_OutputFile", m_OutputFile);

	    // The command vector, the canceled and failed flags and the wake lock are not saved, so a
	    // restored action needs setCommandArgv before doAction can run anything.
	    outState.putBoolean("FileProcessAction_isRunning", isRunning());
	    outState.putBoolean("FileProcessAction_isCompleted", isCompleted());
	    outState.putBoolean("FileProcessAction_isAudioAction", isAudioAction());
	    outState.putBoolean("FileProcessAction_isForPreview", isForPreview());
	    outState.putInt("FileProcessAction_m_CompletionDialogId", getCompletionDialogId());
	    Log.v("XXX Action.saveInstance, isRunning: "+isRunning()+" this: "+this.toString());
	}
	
	@Override
	public void restoreInstance(Bundle savedState)
	{
	    m_InputFile    = savedState.getString("FileProcessAction_InputFile");
	    m_OutputFile   = savedState.getString("FileProcessAction_OutputFile");
	    m_ProgressMessage = savedState.getString("FileProcessAction_m_ProgressMessage");
        m_bIsRunning   = savedState.getBoolean("FileProcessAction_isRunning");
        m_bIsCompleted = savedState.getBoolean("FileProcessAction_isCompleted");
        setAudioAction(savedState.getBoolean("FileProcessAction_isAudioAction"));
        m_bIsForPreview = savedState.getBoolean("FileProcessAction_isForPreview");
        // Absent keys read as null, false or 0, so a bundle without a dialog id restores 0 rather
        // than the field's initial value.
        m_CompletionDialogId = savedState.getInt("FileProcessAction_m_CompletionDialogId");
        Log.v("XXX Action.restoreInstance, isRunning: "+isRunning()+" this: "+this.toString());
	}
	
	@Override
	public boolean doAction()
	{
	  boolean result = false;
	  
	  // Without a command vector nothing runs, no flag changes and the result is false.
	  if(m_CommandArgv != null)
	  {
          result = true;
          // Flags are reset before the native call so a reused action does not keep a cancel or
          // completion from an earlier run; the failed flag is only ever set here, never cleared.
          setCanceled(false);
          setRunning(true);
          setCompleted(false);
          int rt = NativeWrapper.getInstance().ffmpegRun(m_CommandArgv, isAudioAction());
          // Only 1 and -1 turn the result false; 0 or any other code leaves it true. A failure is
          // also reported with the full command line through Utility.reportFFMPEGException.
          if(rt == FFMPEG_RETURN_FAIL)
          {
              setFailed(true);
              result = false;
              String commandString = Utility.combineString(m_CommandArgv);
              commandString = "FFMPEGFileProcessAction, FAILED argv: " + commandString;
              Utility.reportFFMPEGException(commandString);
          }
          else if(rt == FFMPEG_RETURN_CANCEL)
          {
            setCanceled(true);
            result = false;
          }
          Log.d("FFMPEGFileProcessAction::doAction: Execution of command completed. Result: " + rt);
	  }
      return result;
	}

	@Override
	public boolean undoAction()
	{
		return false;
	}

	@Override
	public PlayerActionEnum getActionType()
	{
		return PlayerActionEnum.PLAYER_ACTION_FFMPEG_FILE_PROCESS;
	}

	@Override
	public boolean isUIAction()
	{
		return false;
	}

	@Override
	public boolean resumeImmediately()
	{
		return true;
	}
	
	public boolean convertingToSameFormat()
	{
		boolean ret = false;
		
		// Compares the strings Utility.getFileExtension returns while ignoring case, so extensions
		// MP4 and mp4 count as equal; a null path or a null extension gives false.
		if (m_InputFile != null && m_OutputFile != null)
		{
			String inExt = Utility.getFileExtension(m_InputFile);
			String outExt = Utility.getFileExtension(m_OutputFile);
			if(inExt != null && outExt != null)
				ret = inExt.equalsIgnoreCase(outExt);
		}

		return ret;
	}

}
