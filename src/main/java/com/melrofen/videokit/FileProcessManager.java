package com.melrofen.videokit;

import android.app.Activity;
import android.net.Uri;

import com.melrofen.util.ISingleMediaScanCompletionListener;
import com.melrofen.util.OutputFileNameGenerator;
import com.melrofen.util.SingleMediaScanner;
import com.melrofen.util.Utility;

import java.io.File;

/**
 * file operation can be complicated, we need something to help us organize them
 * 
 * operations may include cut, trim, merge, volume normalize, silence eliminate, etc
 * as one file will be consistently used for one particular operation, we record the
 * following:
 * 
 * 1. original (selected) file
 * 2. current file (only refresh new filename if file successfully generated)
 * 3. original file name (display name)
 * 4. current file name (display name)
 * 
 *
 */
public class FileProcessManager implements ISingleMediaScanCompletionListener {
	/**
	 * Tracks one file through a chain of edits. The original is never deleted by
	 * processActionCompletion; intermediate outputs are.
	 */
	private static FileProcessManager sInstance						= null;
	
	private String m_OriginalFilePath								= null;
	private String m_CurrentFilePath								= null;
	private String m_OriginalDisplayName							= null;
	private String m_UpdatedDisplayName								= null;

	private boolean m_bInitialized									= false;
	private boolean m_bFileChanges									= false;
	
	// we need activity instance to notify media change
	private Activity m_Activity										= null;
	
	private SingleMediaScanner m_MediaScanner						= null;
	
	private OutputFileNameGenerator m_OutputFileNameGenerator		= null;
	
	protected FileProcessManager(){
		m_OutputFileNameGenerator = new OutputFileNameGenerator();
	}
	
	public static FileProcessManager getInstance(){
		if(sInstance == null)
		{
			sInstance = new FileProcessManager();
		}
		
		return sInstance;
	}
	
	public void setActivity(Activity activity) {
		m_Activity = activity;
		
		m_MediaScanner = new SingleMediaScanner(m_Activity);
		
		m_MediaScanner.registerCompletionListener(this);
	}
	
	public void reset()
	{
		m_bInitialized = false;
		
		m_OriginalFilePath = null;
		m_CurrentFilePath = null;
		m_OriginalDisplayName = null;
		m_UpdatedDisplayName = null;
	}
	
	private void initialize(String originalFilePath){
		m_bInitialized = true;
		
		m_OriginalFilePath = originalFilePath;
		m_CurrentFilePath = originalFilePath;
		m_OriginalDisplayName = Utility.getFileNameWithoutExtension(m_OriginalFilePath);
		
		// display name used once a new file has been generated
		m_UpdatedDisplayName = "*" + m_OriginalDisplayName;
	}
	
	public void initialize(MediaInfo info){
		m_bInitialized = true;
		
		m_OriginalFilePath = info.m_FullPath;
		m_CurrentFilePath = info.m_FullPath;
		m_OriginalDisplayName = info.m_Title;
		
		// display name used once a new file has been generated
		m_UpdatedDisplayName = "*" + m_OriginalDisplayName;
	}
	
	public String getOriginalFilePath()
	{
		return m_OriginalFilePath;
	}
	
	public String getOriginalDisplayName()
	{
		return m_OriginalDisplayName;
	}
	
	public String getCurrentFilePath()
	{
		return m_CurrentFilePath;
	}

	public String getCurrentDisplayName()
	{
		if(!m_bInitialized)
		{
			return "";
		}
		
		// Throws if initialized with a null path.
		if(m_OriginalFilePath.equals(m_CurrentFilePath))
		{
			return m_OriginalDisplayName;
		}
		else
		{
			return m_UpdatedDisplayName;
		}
	}
	
	public void processActionCompletion(String inputFilePath, String outputFilePath) {
		
		if(m_bInitialized)
		{
			// delete intermediate temp files, never the original file
			if(inputFilePath == null ? m_OriginalFilePath != null : !inputFilePath.equals(m_OriginalFilePath))
			{
				File f = new File(inputFilePath);
				
				if(f.exists())
				{
					f.delete();
				}
			}
			
			// update current file path
			m_CurrentFilePath = outputFilePath;
		}
	}
	
	public void overwriteOriginalFile(){
		if(m_bInitialized)
		{
			if(!m_OriginalFilePath.equals(m_CurrentFilePath))
			{
				// After the move, the original path holds the edited content, and re-initializing
				// makes the two paths equal again.
				Utility.moveFile(m_CurrentFilePath, m_OriginalFilePath);
				
				// finish. now update our internal status
				initialize(m_OriginalFilePath);
				
				m_bFileChanges = true;
			}
		}
	}

	public void saveAsNewFile(){
		if(m_bInitialized)
		{
			if(!m_OriginalFilePath.equals(m_CurrentFilePath))
			{
				String newFilepath = 
						m_OutputFileNameGenerator.getOutputFileName(m_OriginalFilePath, null);
				
				// This compares references, not contents, so equal strings that are different
				// objects still go through renameFile.
				if(newFilepath != m_CurrentFilePath)
				{
					Utility.renameFile(m_CurrentFilePath, newFilepath);
				}
				
				// finish. now update our internal status
				initialize(newFilepath);
				
				m_bFileChanges = true;
				
				// notify media provider of this change, after scan finished,
				// we will refresh our internal data
				notifyMediaChange(newFilepath);
			}
		}
	}
	
	/**
	 * Without setActivity, no scanner exists, so nothing is scanned and the list is not refreshed.
	 */
	private void notifyMediaChange(String filepath)
	{
		if(m_Activity != null)
		{
			m_MediaScanner.scanFile(filepath);
		}
	}
	
	public boolean hasFileChanges()
	{
		return m_bFileChanges;
	}
	
	public void resetFileChanges()
	{
		m_bFileChanges = false;
	}
	
	public boolean isInitialized()
	{
		return m_bInitialized;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// refresh audio list
		AudioListManager.getInstance(m_Activity).refresh();
	}
}
