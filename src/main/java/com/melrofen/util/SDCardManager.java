package com.melrofen.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space and mount state of the external (shared) storage and the internal data partition.
 * A free-space reading is -1 when the storage can't be read.
 */
public class SDCardManager {

	public static boolean isExternalSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isInternalSdcardMounted() {
		return Environment.getDataDirectory().exists();
	}

	public static long getExternalSdcardFreeSpace() {
		return getFreeSpace(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	public static long getInternalSdcardFreeSpace() {
		return getFreeSpace(Environment.getDataDirectory().getAbsolutePath());
	}

	private static long getFreeSpace(String path) {
		try {
			return new StatFs(path).getAvailableBytes();
		} catch (Throwable t) {
			Log.e("SDCardManager.getFreeSpace, path: " + path + " " + t);
			return -1;
		}
	}
}
