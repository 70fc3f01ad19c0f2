package com.melrofen.ffmpeg;

import android.content.Context;

import com.melrofen.util.Log;
import com.melrofen.util.Utility;
import com.melrofen.videokit.AVInfo;

/**
 * Wrapper for the native library. This class handles calls to native FFMPEG
 * library.
 */
public class NativeWrapper  {

	protected static NativeWrapper sInstance = null;
	public static String m_DataDir = null;
	private String m_FFMPEGSoPath = null;
	private String m_VideokitSoPath = null;
	private StringBuilder m_StringBuilder = new StringBuilder();
	private static int m_ProgressValue = 0;
	/**
	 * Lazy singleton without synchronization; concurrent first calls may create more than one
	 * instance.
	 */
	public static NativeWrapper getInstance(){
	    if(sInstance == null)
	    {
	        sInstance = new NativeWrapper();
	    }
	    return sInstance;
	}

	protected NativeWrapper ( )
	{

	}
	
	/**
	 * Library paths are fixed on the first call under the app data dir's lib folder; later
	 * contexts do not change them.
	 */
	public void initFFMPEG(Context context)
	{
		if(m_FFMPEGSoPath == null)
		{
			m_FFMPEGSoPath = context.getApplicationInfo().dataDir + "/lib/libffmpeg.so";
			Log.i("FFMPEG .so file: " + m_FFMPEGSoPath);
		}
		
		if(m_VideokitSoPath == null)
		{
			m_VideokitSoPath = context.getApplicationInfo().dataDir + "/lib/libvideokit.so";
			Log.i("VIDEOKIT .so file: " + m_VideokitSoPath);
		}
	}
	
	public int ffmpegRun(String[] argv, boolean isAudioAction)
	{
	    // The builder is shared by every call to this instance, so concurrent ffmpegRun calls
	    // would interleave the logged text.
	    if(m_StringBuilder.length() > 0)
	    {
	        m_StringBuilder.delete(0, m_StringBuilder.length());
	    }
	    for(int n = 0; n < argv.length; n++)
	    {
	        m_StringBuilder.append(argv[n]);
	        m_StringBuilder.append(" ");
	    }
	    
	    Log.v("FFMPEG : " + m_StringBuilder.toString());
	    // The native libraries are unloaded and reloaded before each run, so every command starts
	    // from freshly loaded native state.
	    this.unloadFFMPEGLibrary();
	    this.loadFFMPEGLibrary(m_FFMPEGSoPath, m_VideokitSoPath);
	    
	    if (isAudioAction)
	    {
	    	setAudioProgress();
	    }
	    // FFMPEG_RETURN_FAIL is reported when the native call throws
	    int rt = FFMPEGFileProcessAction.FFMPEG_RETURN_FAIL;
	    // Throwable is caught so native link errors also end up as the failure code instead of
	    // crashing the caller.
	    try
	    {
	        rt = run(argv);
	    }
        catch (Throwable e)
	    {
            Log.e("NativeWrapper.ffmpegRun - Exception: " + e.toString());
	    }
	    
	    return rt;
	}
	
	public AVInfo ffmpegGetAVInfo(String fileName)
	{
	    AVInfo ret = null;

	    // A missing file gives a default record without loading the native libraries.
	    if(!Utility.fileExists(fileName))
	    {
	        Log.w("ffmpegGetAVInfo: File does not exist: " + fileName);
	        ret = AVInfo.createDefaultAVInfo();
	    }
	    else
	    {
	        this.unloadFFMPEGLibrary();
	        this.loadFFMPEGLibrary(m_FFMPEGSoPath, m_VideokitSoPath);
	        ret = getAVInfo(fileName);
	    }
	    return ret;
	}
	
	/**
	 * Unloads the native library and thereby freeing up any resource allocated
	 * by it.
	 */
	private native void unloadFFMPEGLibrary();
	
	/**
	 * Loads the native library.
	 */
	private native void loadFFMPEGLibrary(String ffmpegLibPath, String videokitLibPath );

	/**
	 * Runs FFMPEG with the given arguments and returns its result code.
	 * 
	 * @param argv
	 */
	private native int run(String[] argv);
	
	/**
	 * Registers the supplied information record with the native library.
	 * 
	 * @param info
	 */
	private native void registerAVInfo(AVInfo info);
	
	/**
	 * Get the information records of the supplied media file.
	 * 
	 * @param path
	 *            The URL/path of the media file to be analyzed.
	 * @return The information record.
	 */
	private native AVInfo getAVInfo(String path);
	
	/**
	 * Set the callback object on the native library, to be used for various
	 * events.
	 * 
	 * @param ffmpegWrapper
	 *            Pointer to the callback object.
	 */
	private native void setCallback(NativeWrapper ffmpegWrapper);

	public native int getProgress();
	public native void setAudioProgress();
	public native void cancelAction();
	
	/**
	 * Calls any system command.
	 * @param command
	 */
	private native void runSystemCmd(String command);
	
	public void ffmpegRunSystemCmd(String cmd)
	{
		Log.i("System Command: " + cmd);
		runSystemCmd(cmd);
	}
}
