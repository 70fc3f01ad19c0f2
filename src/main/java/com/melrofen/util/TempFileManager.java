package com.melrofen.util;

import com.melrofen.videokit.ConfigurationManager;

import java.io.File;

/**
 * Owns the app's temporary folder (ConfigurationManager's temp dir). deleteFiles empties it; files
 * elsewhere, such as a trim output in the audio folder, are only removed through deleteFile.
 */
public class TempFileManager {
	private static TempFileManager s_Instance = null;
	private String m_TempDir = null;

	public static TempFileManager getInstance() {
		if ( s_Instance == null ) {
			s_Instance = new TempFileManager();
		}
		return s_Instance;
	}

	public void initialize() {
		m_TempDir = ConfigurationManager.getInstance().getTempDir();
		deleteFiles();
	}

	public String getTempDir() {
		if ( m_TempDir == null ) {
			initialize();
		}
		return m_TempDir;
	}

	public void deleteFiles() {
		File[] files = new File(getTempDir()).listFiles();
		if ( files != null ) {
			for ( File f : files ) {
				if ( f.isFile() ) {
					f.delete();
				}
			}
		}
	}

	public boolean deleteFile(String path) {
		Log.d("TempFileManager.deleteFile: " + path);
		return Utility.deleteFile(path);
	}
}
