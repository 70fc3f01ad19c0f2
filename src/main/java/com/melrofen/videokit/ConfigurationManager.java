/*
 * Lazily created singleton that picks and creates the app's storage folders and caches display
 * data for screen size and orientation queries. getInstance creates the instance and, on first
 * use, runs initialize with no activity, which only makes the main folder and then the audio and
 * temp folders under it. Screen and context queries need a later initialize or refresh that gets
 * an Activity. Each folder getter returns the created path or, if that folder field is null, a
 * path found by getDefaultDir. The extension-based format checks are also read by the ffmpeg
 * command builder.
 */
package com.melrofen.videokit;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;

import com.melrofen.audio.SimpleSoundFile;
import com.melrofen.util.Log;
import com.melrofen.util.Utility;

import java.io.File;
import java.io.IOException;

public class ConfigurationManager {
	private static final String MAIN_DIR_NAME			= "ZeoRing";
	private static final String TEMP_DIR_NAME			= "tmp";
	private static final String VIDEO_DIR_NAME			= "video";
	private static final String AUDIO_DIR_NAME			= "audio";
	private static final String IMAGE_DIR_NAME			= "image";
	
	/**
	 * The product is 268,435,456, which fits in an int before it is widened to long.
	 */
	public static final long LOW_SPACE_THRESHOLD		= 256*1024*1024;	// 256 MB
	
	protected static ConfigurationManager sInstance				= null;
	
	private File m_TempDir										= null;
	private File m_MainDir										= null;
	private File m_VideoDir										= null;
	private File m_AudioDir										= null;
	private File m_ImageDir										= null;
	
	private Context m_Context									= null;
	private Display m_Display									= null;
	
	/**
	 * Set at the start of initialize, so getInstance calls initialize only while this flag is
	 * still false; finalize clears it.
	 */
	private boolean m_bInitialized								= false;
	
	// context related information
	private int m_ScreenWidth									= -1;
	private int m_ScreenHeight									= -1;
	
	// ctor
	protected ConfigurationManager() {
	}

	public static ConfigurationManager getInstance(){
		if(sInstance == null)
		{
			sInstance = new ConfigurationManager();
		}
		
		// Creating the instance does not set up folders, so this check makes the first getInstance
		// call build them even when no Activity has called initialize yet.
		if(!sInstance.m_bInitialized)
		{
			// Passing null creates the folders but leaves m_Display and m_Context null, so
			// getScreenWidth, getScreenHeight, getDisplayMetrics and getScreenOrientation throw
			// NullPointerException until initialize or refresh gets an Activity.
			sInstance.initialize(null);
		}
		
		return sInstance;
	}
	
	public void initialize(Activity activity){
		
		// The flag is set before any folder is created, so a folder that fails still counts as
		// initialized and getInstance does not retry it.
		m_bInitialized = true;
		
		// Order matters: the audio and temp folders are built inside m_MainDir, and createDir uses
		// mkdir, which makes only the last path level, so the main folder must exist first.
		initMainDir();
		initAudioDir();
		initTempDir();
		
		if(activity != null)
		{
			m_Display = activity.getWindowManager().getDefaultDisplay(); 
			// These cached sizes are taken once here, while getScreenWidth and getScreenHeight ask
			// the display again on each call.
			m_ScreenWidth = m_Display.getWidth();
			m_ScreenHeight = m_Display.getHeight();
			m_Context = activity;
		}
	}
	
	public void refresh(Activity activity)
	{
		// Unlike initialize, this needs a non-null activity and only renews the display and
		// context, leaving the folders as they are.
		m_Display = activity.getWindowManager().getDefaultDisplay(); 
		m_ScreenWidth = m_Display.getWidth();
		m_ScreenHeight = m_Display.getHeight();
		m_Context = activity;
	}
	
	public DisplayMetrics getDisplayMetrics()
	{
		return m_Context.getResources().getDisplayMetrics();
	}
	
	public int getScreenWidth()
	{
		return m_Display.getWidth();
	}
	
	public int getScreenHeight()
	{
		return m_Display.getHeight();
	}

	public String getMainDir()
	{
		if(m_MainDir != null)
		{
			return m_MainDir.getAbsolutePath();
		}
		else
		{
			return getDefaultDir();
		}
	}
	
	public String getTempDir()
	{
		// When initTempDir gives up and sets the field to null, temp paths come from
		// getDefaultDir, the folder where File.createTempFile puts its files.
		if(m_TempDir != null)
		{
			return m_TempDir.getAbsolutePath();
		}
		else
		{
			return getDefaultDir();
		}
	}
	
	public String getVideoDir()
	{
		if(m_VideoDir != null)
		{
			return m_VideoDir.getAbsolutePath();
		}
		else
		{
			return getDefaultDir();
		}
	}
	
	public String getAudioDir()
	{
		if(m_AudioDir != null)
		{
			return m_AudioDir.getAbsolutePath();
		}
		else
		{
			return getDefaultDir();
		}
	}

	public String getImageDir()
	{
		if(m_ImageDir != null)
		{
			return m_ImageDir.getAbsolutePath();
		}
		else
		{
			return getDefaultDir();
		}
	}

	/**
	 * Creates a real temp file on every call and deletes it again. It returns that file's
	 * directory, or the data directory if creation throws.
	 */
	private String getDefaultDir()
	{
		String resultPath = null;
		File file = null;

		try {
			// The random 0 to 999 suffix only varies the prefix; createTempFile still picks a
			// unique name and throws IOException if the folder cannot be written.
			file = File.createTempFile("aaa" + (int)(Math.random() * 1000), null);
			
			resultPath = Utility.getFileDirectory(file.getAbsolutePath());
			// Only the folder path is kept, so the probe file is removed at once.
			file.delete();
		} catch (IOException e) {
			e.printStackTrace();
			
			resultPath = Environment.getDataDirectory().getAbsolutePath();
		}
		
		return resultPath;
	}
	
	@Override 
	public void finalize() 
	{
		m_bInitialized = false;
	}
	
	private void initMainDir() {
		boolean bCreated = false;
		
		// First scan, external storage
		m_MainDir = new File(Environment.getExternalStorageDirectory() + "/" + MAIN_DIR_NAME);
		// Each attempt is logged on failure and the next location is tried, and the first success
		// is logged as the main folder. If the last attempt also fails, m_MainDir keeps that path
		// anyway and nothing more is logged.
		bCreated = createDir(m_MainDir);
		
		if(!bCreated){
			Log.e("Cannot create directory " + m_MainDir.getAbsolutePath());

			// Second Scan. 
			m_MainDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MAIN_DIR_NAME);
			bCreated = createDir(m_MainDir);

			if(!bCreated){
				Log.e("Cannot create directory " + m_MainDir.getAbsolutePath());

				// Third Scan. 
				m_MainDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MAIN_DIR_NAME);
				bCreated = createDir(m_MainDir);

				if(!bCreated){
					Log.e("Cannot create directory " + m_MainDir.getAbsolutePath());

					// Fourth Scan. 
					m_MainDir = new File(Environment.getDataDirectory().getAbsolutePath() + "/" + MAIN_DIR_NAME);
					bCreated = createDir(m_MainDir);

					if(!bCreated){
						Log.e("Cannot create directory " + m_MainDir.getAbsolutePath());

						// Last chance. 
						m_MainDir = new File(Environment.getRootDirectory().getAbsolutePath() + "/" + MAIN_DIR_NAME);
						bCreated = createDir(m_MainDir);
					} else {
						Log.i("Main Dir: " + m_MainDir.getAbsolutePath());
					}
				} else {
					Log.i("Main Dir: " + m_MainDir.getAbsolutePath());
				}
			} else {
				Log.i("Main Dir: " + m_MainDir.getAbsolutePath());
			}
		} else {
			Log.i("Main Dir: " + m_MainDir.getAbsolutePath());
		}
	}
	
	private void initTempDir() {
		boolean bCreated = false;
		
		// Try to create temp directory in MAIN DIR first
		m_TempDir = new File(m_MainDir.getAbsolutePath() + "/" + TEMP_DIR_NAME);
		bCreated = createDir(m_TempDir);
		
		if(!bCreated){
			Log.e("Cannot create directory " + m_TempDir.getAbsolutePath());
	
			// Second Scan. 
			m_TempDir = new File(Environment.getDataDirectory().getAbsolutePath() + "/" + TEMP_DIR_NAME);
			bCreated = createDir(m_TempDir);
			if(!bCreated){
				Log.e("Cannot create directory " + m_TempDir.getAbsolutePath());
	
				// Third Scan. 
				m_TempDir = new File(Environment.getRootDirectory().getAbsolutePath() + "/" + TEMP_DIR_NAME);
				bCreated = createDir(m_TempDir);
				
				// don't store data under the system directory, fall back to the default dir
				m_TempDir = null;
			} else {
				Log.i("Temp Dir: " + m_TempDir.getAbsolutePath());
			}
		} else {
			Log.i("Temp Dir: " + m_TempDir.getAbsolutePath());
		}
	}
	
	private void initVideoDir() {
		boolean bCreated = false;
		
		// Try to create video directory in MAIN DIR
		m_VideoDir = new File(m_MainDir.getAbsolutePath() + "/" + VIDEO_DIR_NAME);
		bCreated = createDir(m_VideoDir);
		
		if(!bCreated){
			Log.e("Cannot create directory " + m_VideoDir.getAbsolutePath());
			
			// if video dir cannot be created, use default dir path
			m_VideoDir = null;
		} else {
			Log.i("Video Dir: " + m_VideoDir.getAbsolutePath());
		}
	}
	
	private void initAudioDir() {
		boolean bCreated = false;
		
		// Try to create audio directory in MAIN DIR
		m_AudioDir = new File(m_MainDir.getAbsolutePath() + "/" + AUDIO_DIR_NAME);
		bCreated = createDir(m_AudioDir);
		
		if(!bCreated){
			Log.e("Cannot create directory " + m_AudioDir.getAbsolutePath());
			
			// if audio dir cannot be created, use default dir path
			m_AudioDir = null;
		} else {
			Log.i("Audio Dir: " + m_AudioDir.getAbsolutePath());
		}
	}
	
	private void initImageDir() {
		boolean bCreated = false;
		
		// Try to create image directory in MAIN DIR
		m_ImageDir = new File(m_MainDir.getAbsolutePath() + "/" + IMAGE_DIR_NAME);
		bCreated = createDir(m_ImageDir);
		
		if(!bCreated){
			Log.e("Cannot create directory " + m_ImageDir.getAbsolutePath());
			
			// if image dir cannot be created, use default dir path
			m_ImageDir = null;
		} else {
			Log.i("Image Dir: " + m_ImageDir.getAbsolutePath());
		}
	}
	
	private void clearTmpDir(){
	}
	
	private boolean createDir(File dir){
		// An existing path counts as success even if it is a plain file, and mkdir creates only
		// the last level, so parent folders must already exist.
		if(!dir.exists()){
			return dir.mkdir();
		} else {
			return true;
		}
	}
	
	public boolean isFormatSupported(MediaInfo media) {
		// The check is made by SimpleSoundFile on the full path, and media must not be null.
		return SimpleSoundFile.isFilenameSupported(media.m_FullPath);
	}
	
	public boolean isFormatPlayable(MediaInfo media) {
		// True only for these nine extensions, compared with equals, so each match is exact and
		// case-sensitive.
		return Utility.getFileExtension(media.m_FullPath).equals("mp3") ||
			   Utility.getFileExtension(media.m_FullPath).equals("ogg") ||
			   Utility.getFileExtension(media.m_FullPath).equals("m4a") ||
			   Utility.getFileExtension(media.m_FullPath).equals("mp4") ||
			   Utility.getFileExtension(media.m_FullPath).equals("wav") ||
			   Utility.getFileExtension(media.m_FullPath).equals("aac") ||
			   Utility.getFileExtension(media.m_FullPath).equals("mid") ||
			   Utility.getFileExtension(media.m_FullPath).equals("midi") ||
			   Utility.getFileExtension(media.m_FullPath).equals("amr");
	}
	
	public boolean willFormatBeConvertedToMp3(String format)
	{
		// Only "ogg" returns true; for such input the trim command builder names an mp3 output.
		// format must not be null.
		return (format.equals("ogg"));
	}
	
	/**
	 * Returns a Configuration orientation constant. The display's rotation is an angle, not an
	 * orientation, so the configuration orientation is used at every rotation.
	 */
	public int getScreenOrientation()
	{
	    Configuration configuration = m_Context.getResources().getConfiguration();
	    int orientation = configuration.orientation;

	    // Falls back to the display size, e.g. a 480 by 800 display gives portrait, 800 by 480
	    // gives landscape, and equal sides give square.
	    if(orientation == Configuration.ORIENTATION_UNDEFINED)
	    {
	    	// try to get size
	    	if(m_Display.getWidth() == m_Display.getHeight())
	    	{
	    		orientation = Configuration.ORIENTATION_SQUARE;
	    	}
	    	else if(m_Display.getWidth() < m_Display.getHeight())
	    	{
	    		orientation = Configuration.ORIENTATION_PORTRAIT;
	    	}
	    	else
	    	{
	    		orientation = Configuration.ORIENTATION_LANDSCAPE;
	    	}
	    }
	    
	    return orientation;
	}
}
