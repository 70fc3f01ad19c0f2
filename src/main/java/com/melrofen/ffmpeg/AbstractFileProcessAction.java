/*
 * Holds the state that file process actions share behind plain getters and setters: input and
 * output paths, the ffmpeg argument vector, the running, completed, canceled and failed flags, the
 * wake lock, progress text, the completion dialog id and the owning activity. It also fixes
 * default answers for IAction queries such as priority, cancel and undo. Subclasses supply the
 * work, persistence and cloning, and may write the protected fields directly, which skips the
 * logging done by setRunning, setCompleted and setCanceled.
 */
package com.melrofen.ffmpeg;

import android.app.Activity;
import android.os.PowerManager;

import com.melrofen.util.Log;

public abstract class AbstractFileProcessAction implements IFileProcessAction
{
	protected boolean m_bIsAudioAction         = false;
	protected boolean m_bIsFailed              = false;
	protected String  m_InputFile 				= null;
	protected String  m_OutputFile 				= null;
	protected String[] m_CommandArgv 			= null;
	/**
	 * Only stored and returned here; acquiring and releasing the lock is left to whoever calls
	 * setWakeLock.
	 */
	protected PowerManager.WakeLock m_WakeLock 	= null;
	protected boolean m_bIsRunning 				= false;
	protected boolean m_bIsCompleted 			= false;
	protected boolean m_bIsCanceled 			= false;
	protected String m_ProgressMessage 			= null;
	/**
	 * Default dialog id returned by getCompletionDialogId until setCompletionDialogId replaces it.
	 */
	protected int m_CompletionDialogId 			= 13;
	protected boolean m_bIsForPreview 			= false;
	/**
	 * Kept only by reference and not written by saveInstance in either subclass.
	 */
	protected Activity m_Activity           = null;
	
	@Override
	public void setActivity(Activity act)
	{
	  m_Activity = act;
	}
	
	@Override
	public Activity getActivity()
	{
	  return m_Activity;
	}
	
	@Override
	public void setFailed(boolean isFailed)
	{
	  m_bIsFailed = isFailed;
	}
	
	@Override
	public boolean isFailed()
	{
	  return m_bIsFailed;
	}
	
	@Override
	public void setAudioAction(boolean isAudio)
	{
	  m_bIsAudioAction = isAudio;
	}
	
	@Override
	public boolean isAudioAction()
	{
	  return m_bIsAudioAction;
	}

	@Override
	public boolean isPlayerAction() 
	{	
		return false;
	}
	
	@Override
	public int getPriority()
	{
		// Priority is fixed at 0 unless a subclass overrides it; setPriority below discards its
		// argument.
		return 0;
	}

	@Override
	public void setPriority(int priority)
	{
	
	}

	@Override
	public boolean cancelAction()
	{
		return false;
	}

	@Override
	public boolean canUndo()
	{
		return true;
	}

	@Override
	public boolean canCancel()
	{
		return false;
	}

	@Override
	public boolean isALongAction()
	{
		return false;
	}

	@Override
	public boolean isNull()
	{
		return false;
	}

	@Override
	public String getInputFile()
	{
		return m_InputFile;
	}

	@Override
	public String getOutputFile()
	{
		return m_OutputFile;
	}

	@Override
	public void setInputFile(String inputFile)
	{
		m_InputFile = inputFile;
		
	}

	@Override
	public void setOutputFile(String outputFile)
	{
		m_OutputFile = outputFile;
		
	}

	@Override
	public boolean isRunning()
	{
		return m_bIsRunning;
	}

	@Override
	public boolean isCompleted()
	{
		return m_bIsCompleted;
	}
	
	@Override
	public void setRunning(boolean running) 
	{
		// Logs the new value with this object's identity so the state changes of one action
		// instance can be followed in the log.
		Log.v("XXX setRunning: "+running+" action: "+this.toString());
		m_bIsRunning = running;
	}

	@Override
	public void setCompleted(boolean completed)
	{
		Log.v("XXX setCompleted: "+completed+" action: "+this.toString());
		m_bIsCompleted = completed;
	}

	@Override
	public void setWakeLock(PowerManager.WakeLock wl)
	{
		m_WakeLock = wl;
	}

	@Override
	public PowerManager.WakeLock getWakeLock()
	{
		return m_WakeLock;
	}

	@Override
	public String[] getCommandArgv()
	{
		return m_CommandArgv;
	}

	@Override
	public void setCommandArgv(String[] commandArgv)
	{
		// A null vector is logged as an error but still stored, so getCommandArgv can return null
		// afterwards.
		if (commandArgv == null)
			Log.e("AbstractFileProcessAction.setCommandArgv, setting NULL command!");
		
		m_CommandArgv = commandArgv;
	}

	@Override
	public void setCompletionDialogId(int dialogId)
	{
		m_CompletionDialogId = dialogId;
	}

	@Override
	public int getCompletionDialogId()
	{
		return m_CompletionDialogId;
	}

	@Override
	public boolean isForPreview()
	{
		return m_bIsForPreview;
	}

	@Override
	public void setIsForPreview(boolean forPreview)
	{
		m_bIsForPreview = forPreview;
	}

	@Override
	public void setProgressMessage(String msg)
	{
		m_ProgressMessage = msg;
	}

	@Override
	public String getProgressMessage()
	{
		return m_ProgressMessage;
	}

	@Override
	public boolean isCanceled()
	{
		return m_bIsCanceled;
	}
	@Override
	public void setCanceled(boolean canceled)
	{
		Log.v("XXX setCanceled: "+canceled+" action: "+this.toString());
		m_bIsCanceled = canceled;
	}

}
