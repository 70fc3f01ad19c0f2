package com.melrofen.util;

import com.melrofen.videokit.ConfigurationManager;

import java.io.File;

/**
 * Names output files after their input: a path in the app's audio folder (or the given folder for
 * frame images) that no file holds yet, e.g. song.mp3 gives song_1.mp3, then song_2.mp3.
 */
public class OutputFileNameGenerator {

	public String getOutputFileName(String inputPath, String ext) {
		if ( ext == null ) {
			ext = Utility.getFileExtension(inputPath);
		}
		return getUnusedName(ConfigurationManager.getInstance().getAudioDir(), inputPath, ext);
	}

	public String generateOutputFrameImageName(String inputPath, String dir) {
		return getUnusedName(dir, inputPath, "jpg");
	}

	private String getUnusedName(String dir, String inputPath, String ext) {
		String base = dir + "/" + Utility.getFileNameWithoutExtension(inputPath) + "_";
		int i = 1;
		while ( new File(base + i + "." + ext).exists() ) {
			i++;
		}
		return base + i + "." + ext;
	}
}
