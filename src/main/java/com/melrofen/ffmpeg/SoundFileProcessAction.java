/*
 * Cuts the span between a start time and an end time out of a SimpleSoundFile and writes it to the
 * output path, as an action run by the player's file-processing framework. Callers set the sound
 * file, the output path and both times in milliseconds, then call doAction. doAction converts each
 * time to a frame index using the file's sample rate and samples per frame, and passes the frame
 * range to the sound file's writer. The action returns whether the write finished, cannot be
 * undone, and reports itself as a non-UI action that resumes immediately.
 */
package com.melrofen.ffmpeg;

import android.os.Bundle;

import com.melrofen.audio.SimpleSoundFile;
import com.melrofen.player.PlayerActionEnum;
import com.melrofen.util.Log;
import com.melrofen.util.Utility;

import java.io.File;
import java.io.IOException;

public class SoundFileProcessAction extends AbstractFileProcessAction
{ 
    /**
     * Source of the audio; while this is null, doAction writes nothing and returns false.
     */
    private SimpleSoundFile m_SoundFile = null;
    /**
     * Stored and copied into clones but never read by doAction, which takes its audio from
     * m_SoundFile.
     */
    private String m_InputFile = null;
    /**
     * Must be set before doAction, because new File throws NullPointerException for a null path.
     */
    private String m_OutputFile = null;
    private int m_StartTime = 0; // in milli-seconds
    private int m_EndTime = 0; // in milli-seconds
    

    public int getStartTime() 
    {
        return m_StartTime;
    }

    public void setStartTime(int startTime) {
        this.m_StartTime = startTime;
    }

    
    public int getEndTime() 
    {
        return m_EndTime;
    }

    public void setEndTime(int endTime) 
    {
        this.m_EndTime = endTime;
    }

    
    public SimpleSoundFile getSoundFile()
    {
        return m_SoundFile;
    }
    
    public void setSoundFile(SimpleSoundFile soundFile)
    {
        this.m_SoundFile = soundFile;
    }
    
    @Override
    public boolean doAction()
    {
        boolean result = false;
        if(m_SoundFile == null)
        {
            Log.d("SoundFileProcessAction.doAction::doAction, m_SoundFile is null!");
            return result;
        }
        Log.d("SoundFileProcessAction.doAction");

        File outFile = new File(m_OutputFile);
        
        // Milliseconds become seconds first: an m_StartTime of 1500 passes 1.5, which
        // Utility.secondsToFrames maps to a frame index using the file's rate and frame size.
        int startFrame = Utility.secondsToFrames(
                m_StartTime / 1000.0,
                m_SoundFile.getSampleRate(),
                m_SoundFile.getSamplesPerFrame());
        int endFrame = Utility.secondsToFrames(
                m_EndTime / 1000.0,
                m_SoundFile.getSampleRate(),
                m_SoundFile.getSamplesPerFrame());
        try 
        {
            // The third argument is a frame count, not an end frame, so the write starts at
            // startFrame and covers endFrame minus startFrame frames.
            m_SoundFile.WriteFile(outFile, startFrame, endFrame - startFrame);
        } 
        catch (IOException e) 
        {
            // A failed write is only printed, and the caller sees false.
            e.printStackTrace();
            return result;
        }
        
        Log.d("SoundFileProcessAction.doAction: Execution of command completed.");
        result = true;

        return result;
    }
    
    @Override
    public boolean undoAction()
    {
        // Always returns false, and the written file is left in place.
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
        this.m_InputFile = inputFile;
    }

    @Override
    public void setOutputFile(String outputFile)
    {
        this.m_OutputFile = outputFile;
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

    @Override
    public void saveInstance(Bundle instance)
    {
        //no-op
    }

    @Override
    public void restoreInstance(Bundle instance)
    {

    }

    @Override
    public IFileProcessAction cloneAction()
    {
        SoundFileProcessAction action = new SoundFileProcessAction();
        // The argv array goes through Utility.cloneArray, while the other fields are copied by
        // assignment, so the clone shares the same wake lock object as the original.
        action.m_CommandArgv = Utility.cloneArray(this.m_CommandArgv);
        action.m_SoundFile = this.m_SoundFile;
        action.m_InputFile = this.m_InputFile;
        action.m_OutputFile = this.m_OutputFile;
        action.m_StartTime = this.m_StartTime;
        action.m_EndTime = this.m_EndTime;
        action.m_WakeLock = this.m_WakeLock;
        action.m_bIsRunning = this.m_bIsRunning;
        action.m_bIsCompleted = this.m_bIsCompleted;
        action.m_bIsCanceled = this.m_bIsCanceled;
        action.m_ProgressMessage = this.m_ProgressMessage;
        action.m_bIsAudioAction = this.m_bIsAudioAction;
        action.m_CompletionDialogId = this.m_CompletionDialogId;
        action.m_bIsForPreview = this.m_bIsForPreview;
        return action;
    }
}
