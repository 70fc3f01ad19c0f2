/*
 * Runs an ordered list of commands as one action. Each entry is either an ffmpeg argument vector,
 * passed to the native wrapper's ffmpegRun, or a system command string, passed to
 * ffmpegRunSystemCmd. Callers queue commands with addFFMPEGCommand and addSystemCommand, then
 * doAction walks the list in insertion order and reports each finished entry by index to an
 * optional IActionCompletionListener. The output file list, the input path and the output path go
 * through saveInstance and restoreInstance; the commands themselves are not saved.
 */
package com.melrofen.ffmpeg;

import android.os.Bundle;

import com.melrofen.player.PlayerActionEnum;
import com.melrofen.util.Log;
import com.melrofen.util.Utility;

import java.util.Vector;

public class CompoundFileProcessAction extends AbstractFileProcessAction
{
    public static final int CMD_TYPE_FFMPEG = 0;
    public static final int CMD_TYPE_SYSTEM = 1;
    
    /**
     * Commands in the order they were added; doAction runs them from index 0 upward.
     */
    private Vector<Command> m_CommandList = null;
    private Vector<String> m_OutputFileList = null;
    private IActionCompletionListener m_ActionCompletionListener = null;

    public CompoundFileProcessAction()
    {
        m_CommandList = new Vector<CompoundFileProcessAction.Command>();
    }
    
    public void setActionCompletionListener(IActionCompletionListener listener)
    {
        m_ActionCompletionListener = listener;
    }
    
    public int getActionCount()
    {
        return m_CommandList.size();
    }
    @Override
    public void saveInstance(Bundle outState)
    {
        if(m_OutputFileList != null)
        {
            // Writes a count plus one key per file, so two files become OutputFileCount=2, file_0
            // and file_1; when the list is null no file keys are written.
            outState.putInt("OutputFileCount", m_OutputFileList.size());
            String keyPrefix = "file_";
            for(int n = 0; n < m_OutputFileList.size(); n++)
            {
                String key = keyPrefix + n;
                outState.putString(key, m_OutputFileList.elementAt(n));
            }
        }
        outState.putString("InputFile", m_InputFile);
        outState.putString("OutputFile", m_OutputFile);
    }
    
    @Override
    public void restoreInstance(Bundle outState)
    {
        // Restored names are appended to whatever list is already present, so restoring twice into
        // the same object repeats entries.
        if(m_OutputFileList == null)
        {
            m_OutputFileList = new Vector<String>();
        }
        int count = outState.getInt("OutputFileCount", 0);
        String keyPrefix  = "file_";
        for(int n =0; n < count; n++)
        {
            String filename = outState.getString(keyPrefix + n);
            // Null or empty names and files no longer on disk are dropped, so the restored list
            // can be shorter than the saved count; a missing count key reads as 0.
            if(filename != null && filename.length() > 0)
            {
                if(Utility.fileExists(filename))
                {
                    m_OutputFileList.add(filename);
                }
            }
        }
        
        m_InputFile     = outState.getString("InputFile");
        m_OutputFile    = outState.getString("OutputFile");
    }
    
    public void addFFMPEGCommand(String[] argv)
    {
        Command command = new Command();
        command.m_Type = CMD_TYPE_FFMPEG;
        command.m_FFMPEGCmd = argv;
        m_CommandList.add(command);
    }
    
    public void addSystemCommand(String command)
    {
        Command cmd = new Command();
        cmd.m_Type = CMD_TYPE_SYSTEM;
        cmd.m_SystemCmd = command;
        m_CommandList.add(cmd);
    }
    
    /**
     * Clears the commands and both paths but leaves the output file list and the listener in
     * place.
     */
    public void reset()
    {
        m_CommandList.clear();
        m_InputFile = null;
        m_OutputFile= null;
    }
    
    @Override
    public boolean doAction()
    {
        boolean ret = true;
        m_bIsRunning = true;
        
        // An empty command list counts as failure, and so does an ffmpeg command that fails or is
        // canceled; the commands after it do not run.
        if(m_CommandList.size() == 0)
        {
            Log.d("CompoundFileProcessAction::doAction, no command set!");
            ret = false;
        }
        else
        {
            for(int n = 0; n < m_CommandList.size(); n++)
            {
                Command command = m_CommandList.elementAt(n);
                if(command.m_Type == CMD_TYPE_FFMPEG)
                {
                    Log.d("CompoundFileProcessAction, ffmpeg cmd : " + Utility.combineString(command.m_FFMPEGCmd));
                    // Every ffmpeg command in the list uses this action's single audio flag; a
                    // return code other than fail or cancel, such as 0, lets the loop go on.
                    int rt = NativeWrapper.getInstance().ffmpegRun(command.m_FFMPEGCmd, isAudioAction());
                    if(rt == FFMPEGFileProcessAction.FFMPEG_RETURN_FAIL || rt == FFMPEGFileProcessAction.FFMPEG_RETURN_CANCEL)
                    {
                        ret = false;
                        break;
                    }
                }
                else if(command.m_Type == CMD_TYPE_SYSTEM)
                {
                    Log.d("CompoundFileProcessAction, system cmd : " + command.m_SystemCmd);
                    // The system command's outcome is not checked, so it never changes the result
                    // or stops the loop.
                    NativeWrapper.getInstance().ffmpegRunSystemCmd(command.m_SystemCmd);
                }

                // Called with the index of each command that finished; after a failing ffmpeg
                // command the loop breaks first, so that index is never reported.
                if(m_ActionCompletionListener != null)
                {
                    m_ActionCompletionListener.partCompleted(n);
                }
            }// end for
        }
        return ret;
    }
    
    
    
    @Override
    public boolean undoAction()
    {
        return false;
    }

    public void setOutputFileList(Vector<String> outputFileList)
    {
        m_OutputFileList = outputFileList;
    }
    
    public Vector<String> getOutputFileList()
    {
        return m_OutputFileList;
    }

    @Override
    public PlayerActionEnum getActionType()
    {
        return PlayerActionEnum.PLAYER_ACTION_COMPOUND_FILE_PROCESS;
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
    
    
    /**
     * Non-static inner class; m_Type chooses which of the two command fields doAction reads.
     */
    class Command
    {
        public int m_Type = CMD_TYPE_FFMPEG;
        public String m_SystemCmd = null;
        public String[] m_FFMPEGCmd = null;
    }

    public void clearCommands()
    {
        m_CommandList.clear();
        
    }

    @Override
    public IFileProcessAction cloneAction()
    {
        CompoundFileProcessAction action = new CompoundFileProcessAction();
        action .m_CommandArgv            = m_CommandArgv;
        action .m_InputFile              = m_InputFile;
        action .m_OutputFile             = m_OutputFile; 
        action .m_WakeLock               = m_WakeLock; 
        action .m_bIsRunning             = m_bIsRunning; 
        action .m_bIsCompleted           = m_bIsCompleted; 
        action .m_bIsCanceled            = m_bIsCanceled; 
        action .m_ProgressMessage        = m_ProgressMessage; 
        action .m_bIsAudioAction         = m_bIsAudioAction; 
        action .m_CompletionDialogId     = m_CompletionDialogId; 
        action .m_bIsForPreview          = m_bIsForPreview; 
        // The clone gets references to this object's command list and output file list, so adding
        // or clearing commands on either one affects both.
        action .m_CommandList            = m_CommandList;
        action .m_OutputFileList         = m_OutputFileList;
        action .m_ActionCompletionListener = m_ActionCompletionListener;
        action .m_Activity               = m_Activity;
        
        return action;
    }
    
    public interface IActionCompletionListener
    {
        public void partCompleted(int partIndex);
    }
}
