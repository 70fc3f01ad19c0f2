/*
 * Extends IAction with the contract for actions that turn an input file into an output file: path
 * and state accessors, the ffmpeg argument vector, wake lock, progress text and completion dialog
 * id, plus Bundle persistence and cloning.
 */
package com.melrofen.ffmpeg;

import android.app.Activity;
import android.os.Bundle;
import android.os.PowerManager;

import com.melrofen.action.IAction;

public interface IFileProcessAction extends IAction
{
	public String getInputFile();
	public String getOutputFile(); 
	public boolean isRunning();
	public boolean isCompleted();
	public void setInputFile(String inputFile);
	public void setOutputFile(String outputFile);
	public void setRunning(boolean isRunning);
	public void setCompleted(boolean isCompleted);
	public void setWakeLock(PowerManager.WakeLock wakeLock);
	public PowerManager.WakeLock getWakeLock();
	public String[] getCommandArgv();
	public void setCommandArgv(String[] commandArgv);
	public void setCompletionDialogId(int dialogId);
	public int getCompletionDialogId();
	public void setAudioAction(boolean isAudioAction);
	public boolean isAudioAction();
	public boolean isForPreview();
	public void setIsForPreview(boolean isForPreview);
	public void setProgressMessage(String progressMessage);
	public String getProgressMessage();
	public void saveInstance(Bundle outState);
	public void restoreInstance(Bundle savedState);
	/**
	 * Returns a new action object; how deeply each field is copied is up to the implementation.
	 */
	public IFileProcessAction cloneAction();
	public void setActivity(Activity act);
	public Activity getActivity();
}
