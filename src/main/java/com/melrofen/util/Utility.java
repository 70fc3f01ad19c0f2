/*
 * Static helpers with no shared state, used across the app. They build display strings for
 * durations, byte sizes and media tags, and split file paths into directory, name and extension.
 * They also wrap java.io.File operations and a native shell copy, and show about, upgrade, warning
 * and free-space dialogs that depend on the Version flags and on SDCardManager free-space
 * readings. Several helpers build on each other: the space checks format their messages with
 * getSizeStr, getVideoTag reuses the duration and extension helpers, and changeFileExtension
 * strips the old extension with getFilePathWithoutExtention.
 */
package com.melrofen.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.view.WindowManager;

import com.melrofen.R;
import com.melrofen.ffmpeg.NativeWrapper;
import com.melrofen.videokit.ConfigurationManager;
import com.melrofen.videokit.MediaInfo;
import com.melrofen.videokit.Version;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class Utility {
	public static String TEMP_DIR = null;
	
	/**
	 * Joins title, short duration (no milliseconds) and extension with " | ". For example, a 65000
	 * ms MP4 titled Clip gives "Clip | 01:05 | mp4".
	 */
	public static String getVideoTag(MediaInfo info) {
		String retStr = "";
		retStr = info.m_Title;
		retStr += " | ";
		
		retStr += ConvertDurationToTimeStr(info.m_Duration, false);
		retStr += " | ";
		retStr += Utility.getFileExtension(info.m_FullPath);
		
		return retStr;
		
	}
	/**
	 * Splits milliseconds into h/m/s/ms with integer division. For example, 3723456 gives
	 * secs=3723 and ms=456, then mins=62 and secs=3, then hours=1 and mins=2, so the output is
	 * "01:02:03.456" with milliseconds or "01:02:03" without. The hours field is dropped entirely
	 * when it is zero.
	 */
	public static String ConvertDurationToTimeStr(int duration, boolean bShowMSecs) {
		String retStr = null;
		
		int secs = duration / 1000;
		int ms = duration - (secs * 1000);
	
		int mins = secs / 60;
		secs = secs % 60;
	
		int hours = mins / 60;
		mins = mins % 60;
		
		if(hours > 0 && bShowMSecs) {
			retStr = String.format("%02d:%02d:%02d.%03d", hours, mins, secs, ms);
		}
		else if(hours > 0 && !bShowMSecs) {
			retStr = String.format("%02d:%02d:%02d", hours, mins, secs);
		}
		else if(hours == 0 && bShowMSecs) {
			retStr = String.format("%02d:%02d.%03d", mins, secs, ms);
		}
		else if(hours == 0 && !bShowMSecs) {
			retStr = String.format("%02d:%02d", mins, secs);
		}
		return retStr;
	}
	
	/**
	 * Same breakdown as ConvertDurationToTimeStr, but always emits the full HH:MM:SS.mmm form,
	 * even when hours is zero. For example, 5500 becomes "00:00:05.500".
	 */
	public static String ConvertDurationToFFMPEGTimeStr(int duration) {
		String retStr = null;
		
		int secs = duration / 1000;
		int ms = duration - (secs * 1000);
	
		int mins = secs / 60;
		secs = secs % 60;
	
		int hours = mins / 60;
		mins = mins % 60;
		
		retStr = String.format("%02d:%02d:%02d.%03d", hours, mins, secs, ms);
		return retStr;
	}
	
	
	
	public static String GetTempThumbnailImgPath() {
		String outputImg = "/mnt/sdcard";
		outputImg += "/thumb.jpg";
		
		return outputImg;
	}
	/**
	 * Rounds the given seconds of audio to the nearest number of frames
	 */
	public static int secondsToFrames(double seconds, int sampleRate, int samplesPerFrame) {
	  // Adding 0.5 before truncating rounds to the nearest frame for non-negative input. For
	  // example, 1.0 s at 44100 Hz with 1152 samples per frame is 38.28 + 0.5 = 38.78, which
	  // truncates to 38.
	  return (int) (1.0 * seconds * sampleRate / samplesPerFrame + 0.5);
	}

	public static boolean isEclairOrLater() {
		// Access newer features on API level 5+ without causing class load
		// errors on older platforms.
		return Build.VERSION.SDK_INT >= 5;
	}

	/**
	 * The SDK check must come first so the ContactsContract class is only touched on API 5 and
	 * later.
	 */
	public static Uri getContactContentUri() {
		Uri result;
		if (isEclairOrLater()) {
			// 5 r1 (sdk 2.0)
			result = ContactsContract.Contacts.CONTENT_URI;
		}
		else {
			result = Contacts.People.CONTENT_URI;
		}
		return result;
	}

	/**
	 * Rate button opens the store page chosen by Version.TARGET_MARKET; if it matches neither
	 * known market, no activity is started. The other button delegates to buyProVersion.
	 */
	public static void onAboutFree(final Activity activity) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity);
		final AlertDialog dlg = dlgBuilder.create();
		
		// The title appends the versionName from getApplicationVersion, which is empty when the
		// lookup fails.
		dlgBuilder.setTitle(activity.getString(R.string.about_title) + " - " + Utility.getApplicationVersion(activity));
		dlgBuilder.setMessage(R.string.about_text);
		 dlgBuilder.setPositiveButton(R.string.rate_app_button,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                    	
	                    	if(Version.TARGET_MARKET == Version.MARKET_GOOGLE_PLAY){
	                    		activity.startActivity(new Intent(Intent.ACTION_VIEW,
	                                Uri.parse("market://details?id=com.taldanor")));
	                    	}
	                    	else if(Version.TARGET_MARKET == Version.MARKET_AMAZON_APPSTORE) {
	                    		activity.startActivity(new Intent(Intent.ACTION_VIEW,
	                                Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.taldanor")));
	                    	}
	                    	dlg.dismiss();
	                    }
	                }
	        );
		dlgBuilder.setNegativeButton(R.string.buy_pro_version_button,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                    	Utility.buyProVersion(activity);
	                    	
	                    	dlg.dismiss();
	                    }
	                }
	        );
		dlgBuilder.setCancelable(true);
		dlgBuilder.show();
	}
	
	/**
	 * True only when the last path segment parses as an integer greater than zero, which is the
	 * form of a media-store row URI. For example, ".../media/42" gives true, while "clip.mp4"
	 * fails to parse, keeps -1 and gives false. A null segment also ends in the catch and gives
	 * false.
	 */
	public static boolean isFilePath(Uri videoUri) {
		String text = videoUri.getLastPathSegment();
        int mediaIndex = -1;
        boolean result = false;

        try {
        	mediaIndex = Integer.parseInt(text);
        } catch (Exception e) {
            
        }

        if(mediaIndex > 0 ) {
        	// a file path
        	result = true;
        }
        else {
        	// not a file path
        	result = false;
        }
        return result;
	}
	
	/**
	 * Returns the numeric last segment, or -1 when it is not an integer; callers can use a
	 * positive result the same way isFilePath does.
	 */
	public static int getMediaId(Uri videoUri) {
		String text = videoUri.getLastPathSegment();
        int mediaIndex = -1;
        

        try {
        	mediaIndex = Integer.parseInt(text);
        } catch (Exception e) {
            
        }

        return mediaIndex;
	}
	
	
	/**
	 * @param size in bytes!
	 * 
	 * @return a string of size information e.g. 300.1 KB
	 */
	public static String getSizeStr(long size) {
		 String retStr = null;
		
		 // Sizes below 1 MiB are shown in KB, so even 0 bytes prints "0.0 KB". For example, 1536
		 // gives "1.5 KB" and 3145728 gives "3.0 MB". String.format uses the default locale, so
		 // the decimal separator can vary.
		 if(size < (1024 * 1024)) {
			float sizeReal = size / 1024F;
			retStr = String.format("%.1f KB", sizeReal);
		 }
		 else if(size < (1024 * 1024 * 1024)) {
			float sizeReal = size / (1024F * 1024F);
			retStr = String.format("%.1f MB", sizeReal);
		 }
		 else {
			 // GigaByte
			float sizeReal = size / (1024F * 1024F * 1024F);
			retStr = String.format("%.1f GB", sizeReal);
		 }
		 
		 return retStr;
	}
	
	
	public static String getFileExtension(String filepath) {
		if (filepath == null) filepath = "";
		else {
			int dotIndex = filepath.lastIndexOf('.');
			// Requiring the dot past index 0 keeps a name like ".hidden" whole. Without any dot
			// in the file name the input comes back unchanged, not as an empty string.
			if (dotIndex > 0 && dotIndex > filepath.lastIndexOf('/')) {
				filepath = filepath.substring(dotIndex + 1);
			}
		}
		return filepath;
	}
	
	/**
	 * Cuts at the last slash. For example, "/mnt/sdcard/a.mp4" gives "/mnt/sdcard". A path with no
	 * slash, or with its only slash at index 0, is returned unchanged.
	 */
	public static String getFileDirectory(String fileFullPath) {
		if (fileFullPath == null) fileFullPath = "";
		else {
			int index = fileFullPath.lastIndexOf('/');
			if (index > 0) {
				fileFullPath = fileFullPath.substring(0, index);
			}
		}
		return fileFullPath;
	}
	public static String getFileNameWithoutExtension(String filepath) {
		if (filepath == null) filepath = "";
		else {
			try {
				int dotIndex = filepath.lastIndexOf('.');
				int slashIndex = filepath.lastIndexOf('/');
				// a dot in a directory name is no extension
				if(dotIndex < slashIndex) dotIndex = -1;
				// For example, "/mnt/sdcard/clip.mp4" has its slash at 11 and its dot at 16,
				// giving "clip". A bare "clip.mp4" takes the no-slash branch and gives "clip".
				if(slashIndex > 0 && dotIndex > 0) {
					filepath = filepath.substring(slashIndex+1, dotIndex);
				}
				else if(slashIndex < 0 && dotIndex > 0) {
					filepath = filepath.substring(0, dotIndex);
				}
				else if(slashIndex > 0 && dotIndex < 0) {
					filepath = filepath.substring(slashIndex+1);
				}
			}
			catch(Throwable e){
				Log.e("Utility.getFileNameWithoutExtension, filepath: " + filepath);
			}
			
		}
		return filepath;
	}
	
	public static String getFileNameWithExtension(String filepath) {
		if (filepath == null) filepath = "";
		else {
			int slashIndex = filepath.lastIndexOf('/');
			// For example, "/mnt/sdcard/clip.mp4" gives "clip.mp4". With no slash, the whole
			// string is already the name.
			if (slashIndex > 0) {
				filepath = filepath.substring(slashIndex+1, filepath.length());
			}
		}
		return filepath;
	}
	
	public static boolean fileExists(String filepath) {
		
		File file = new File(filepath);
		return file.exists();
	}
	
	public static boolean isFileSizeNonZero(String filepath) {
		boolean bResult = false;
		
		File file = new File(filepath);
		// Requires existence as well as length, so a missing file and an empty file both give
		// false.
		if(file.exists() && file.length() > 0){
			bResult = true;
		}
		
		return bResult;
	}
	public static String getFilePathWithoutExtention(String filepath) {
		if (filepath == null) filepath = "";
		else {
			int dotIndex = filepath.lastIndexOf('.');
			if (dotIndex > 0 && dotIndex > filepath.lastIndexOf('/')) {
				filepath = filepath.substring(0, dotIndex);
			}
		}
		return filepath;
	}
	
	public static String combineString(String[] arr) {
		
		StringBuffer result = new StringBuffer();
		if(arr.length > 0) {
			result.append(arr[0]);
			for(int i=1; i<arr.length; i++) {
				result.append(" ");
				result.append(arr[i]);
			}
		}
		
		return result.toString();
	
	}
	
	/**
	 * Success means the file is absent afterwards, so a path that never existed also returns true.
	 * Null is logged and returns false.
	 */
	public static boolean deleteFile(String filepath) {
		boolean result = false;
		if(filepath == null) {
			Log.w("Utility.deleteFile, filepath is null!!");
		}
		else {
			File file = new File(filepath);
		
			if(file.exists()) {
				file.delete();
			}
			
			if(!file.exists()) {
				result = true;
			}
		}
		
		return result;
	}
	
	public static boolean copyFile(String fromFilepath, String toFilepath) {
		// Copies via "cat src > dst" run by the native wrapper. Both paths are shell-quoted so
		// spaces and quotes stay inside single arguments. The result only checks that the
		// destination exists afterwards.
		String copySysCmd = "cat " + shellQuote(fromFilepath) + " > " + shellQuote(toFilepath);
		NativeWrapper.getInstance().ffmpegRunSystemCmd(copySysCmd);
		
		File file = new File(toFilepath);
		return file.exists();
	}
	
	// wraps the text in single quotes so the shell passes it as one literal argument
	private static String shellQuote(String text) {
		// Each embedded single quote closes the quoted run, adds an escaped quote, and reopens.
		// For example, a'b becomes 'a'\''b'.
		return "'" + text.replace("'", "'\\''") + "'";
	}
	
	// since the system command cannot pass correctly if the filepath includes space in some cases, we need quote it
	public static String quoteEmptyWords(String text) {
		String result = "";
		// Text without a space is returned unchanged. Only spaces trigger quoting.
		if(text.contains(" ")) {
			String newStr = "\"";
			newStr += text;
			newStr += "\"";
			result = newStr;
		}else {
			result = text;
		}
		
		return result; 
	}
	
	/**
	 * Single-quote variant of quoteEmptyWords with the same space-only rule.
	 */
	public static String singleQuoteEmptyWords(String text) {
		String result = "";
		if(text.contains(" ")) {
			String newStr = "'";
			newStr += text;
			newStr += "'";
			result = newStr;
		}else {
			result = text;
		}
		
		return result; 
	}
	
	public static void renameFile(String beforeFilepath, String afterFilepath) {
		File file = new File(beforeFilepath);
		// The boolean from renameTo is dropped, so callers get no signal when the rename fails.
		if(file.exists()) {
			file.renameTo(new File(afterFilepath));
		}
		
	}
	public static void moveFile(String fromFilepath, String toFilepath) {
		// Clearing the destination first lets the rename land on a free path. The old destination
		// is therefore gone even if the rename then fails.
		deleteFile(toFilepath);
		renameFile(fromFilepath, toFilepath);
	}
	
	
	public static void onAbout(final Activity activity) {
		if(Version.IS_PRO) {
			onAboutPro(activity);
		}
		else {
			onAboutFree(activity);
		}
	}

	/**
	 * Same structure as onAboutFree, but with the pro title and pro store pages. The OK button has
	 * a null listener, so it only closes the dialog.
	 */
	public static void onAboutPro(final Activity activity) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity);
		final AlertDialog dlg = dlgBuilder.create();
		
		dlgBuilder.setTitle(activity.getString(R.string.about_title_pro) + " - " + Utility.getApplicationVersion(activity));
		dlgBuilder.setMessage(R.string.about_text);
		 dlgBuilder.setPositiveButton(R.string.rate_app_button,
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int whichButton) {
	                    	
	                    	if(Version.TARGET_MARKET == Version.MARKET_GOOGLE_PLAY){
	                    		activity.startActivity(new Intent(Intent.ACTION_VIEW,
	                                Uri.parse("market://details?id=com.melrofen")));
	                    	}
	                    	else if(Version.TARGET_MARKET == Version.MARKET_AMAZON_APPSTORE) {
	                    		activity.startActivity(new Intent(Intent.ACTION_VIEW,
	                                Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.melrofen")));
	                    	}
	                    	dlg.dismiss();
	                    }
	                }
	        );
		dlgBuilder.setNegativeButton(R.string.alert_ok_button, null);
		dlgBuilder.setCancelable(true);
		dlgBuilder.show();
	}
	
	public static void showWarning(Context context, String message) {
		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
		dlgBuilder.create();
		dlgBuilder.setTitle(R.string.warning);
		dlgBuilder.setIcon(R.drawable.alert_dialog_icon);
		dlgBuilder.setMessage(message);
		dlgBuilder.setNegativeButton(R.string.alert_ok_button, null);
		dlgBuilder.setCancelable(true);
		dlgBuilder.show();
	}
	
	/**
	 * show an alert dialog if less space than 256 MB
	 * @param context
	 */
	public static boolean showWarningIfLowSpace(Context context) {
		long freeExternalSd = SDCardManager.getExternalSdcardFreeSpace();
		long freeInternalSd = SDCardManager.getInternalSdcardFreeSpace();
		
		// Starts as low and is cleared if either mounted card has more than 256 MiB (268435456
		// bytes) free. Only when both fail does the dialog show and true come back.
		boolean isLowSpace = true;
		
		if(SDCardManager.isExternalSdcardMounted() && freeExternalSd>0 && freeExternalSd > ConfigurationManager.LOW_SPACE_THRESHOLD) {
			isLowSpace = false;
		}
		if(SDCardManager.isInternalSdcardMounted() && freeInternalSd>0 && freeInternalSd > ConfigurationManager.LOW_SPACE_THRESHOLD) {
			isLowSpace = false;
		}
		
		// Negative readings are clamped only for the message text, after the decision has already
		// been made.
		if(freeInternalSd < 0) freeInternalSd = 0;
		if(freeExternalSd < 0) freeExternalSd = 0;
		
		if(isLowSpace) {
			String message = "Low space on your SD cards!\nInternal SD card: ";
			message += getSizeStr(freeInternalSd);
			message += " External SD card: ";
			message += getSizeStr(freeExternalSd);
			
			AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
			dlgBuilder.create();
			dlgBuilder.setTitle(R.string.warning);
			dlgBuilder.setIcon(R.drawable.alert_dialog_icon);
			dlgBuilder.setMessage(message);
			dlgBuilder.setNegativeButton(R.string.alert_ok_button, null);
			dlgBuilder.setCancelable(true);
			dlgBuilder.show();
		}
		
		
		return isLowSpace;
	}
	
	/**
	 * Starts a shell process that runs the given command.
	 */
	public static void runCommand(String command) {
		
		try {
			Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void shareAudio(Activity activity, Uri audioUri) {
		
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, audioUri);

		activity.startActivity(Intent.createChooser(share, "Share Sound File"));
	}
	
	public static void showImage(Activity activity, String imgPath) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);  
		
		File file = new File(imgPath);  
		Uri imgUri = Uri.fromFile(file);  
		intent.setDataAndType(imgUri, "image/jpeg");
		activity.startActivity(intent);
		
	}
	
	/***
	 * cmd is a system command. You need filter the output stream of the command.
	 * 
	 * for example: Utility.runSystemCommand("mount", "/mnt/")
	 * output the sdcard path.
	 ***/
	public static Vector<String> runSystemCommand(String cmd, String lineFilter) {
		Vector<String> lineList = new Vector<String>();
		
			
		    try {

		        // All of stdout is read before stderr. Only lines containing lineFilter are kept,
		        // so an empty filter keeps every line. If an IOException occurs, the lines
		        // gathered so far are returned.
		        Process process = Runtime.getRuntime().exec(cmd);
			        
		        BufferedReader stdInput = new BufferedReader(new 
		             InputStreamReader(process.getInputStream()));

		        BufferedReader stdError = new BufferedReader(new 
		             InputStreamReader(process.getErrorStream()));

		        // read the output from the command
		        String s = null;
		        while ((s = stdInput.readLine()) != null) {
		        	if(s.contains(lineFilter))
		        		lineList.addElement(s);
		        }
		            
		        // read any errors from the attempted command
		        System.out.println("Here is the standard error of the command (if any):\n");
		        while ((s = stdError.readLine()) != null) {
		            System.out.println(s);
		        }
		        // closes the process's streams as well
		        process.destroy();
		        
		        
		    }
		    catch (IOException e) {
		        
		    }
		
		
		return lineList;
	}
	
	/**
	 * spaceRequired is in bytes. The result stays true when StatFs throws, so an unreadable path
	 * does not block the caller; the exception is only logged.
	 */
	public static boolean hasEnoughSpaceOnPath(Context context, int spaceRequired,	String path) {
		boolean hasSpace = true;
		
		try {
            StatFs stat = new StatFs(path);
            stat.restat(path);
            Log.d("SPACE on " + path + ": "
                            + (long) stat.getAvailableBlocks() * stat.getBlockSize());
            // Casting before multiplying keeps the product in long. For example, 1000 blocks of
            // 4096 bytes is 4096000 available bytes, compared with spaceRequired.
            if (((long) stat.getAvailableBlocks() * stat.getBlockSize()) > spaceRequired) {
                    hasSpace = true; // enough space
            } else {
                    hasSpace = false; // not enough space
            }
		}
		catch(Exception e){
    		String msg = "Exception in hasEnoughSpaceOnPath, path:" + path;
    		reportAndrovidException(msg, e);
    	}
		
		return hasSpace;
	
	}
	
	/**
	 * Same two-card rule as showWarningIfLowSpace, but with a caller-given byte count. The dialog
	 * appears only when neither mounted card exceeds it.
	 */
	public static boolean hasEnoughSpace(Context context, int spaceRequired) {
		long freeExternalSd = SDCardManager.getExternalSdcardFreeSpace();
		long freeInternalSd = SDCardManager.getInternalSdcardFreeSpace();
		
		boolean hasSpace = false;
		
		if(SDCardManager.isExternalSdcardMounted() && freeExternalSd>0 && freeExternalSd > spaceRequired) {
			hasSpace = true;
		}
		if(SDCardManager.isInternalSdcardMounted() && freeInternalSd>0 && freeInternalSd > spaceRequired) {
			hasSpace = true;
		}
		
		if(freeInternalSd < 0) freeInternalSd = 0;
		if(freeExternalSd < 0) freeExternalSd = 0;
		
		if(!hasSpace) {
			String message = "Not enough space on your SD cards!\nInternal SD card: ";
			message += getSizeStr(freeInternalSd);
			message += " External SD card: ";
			message += getSizeStr(freeExternalSd);
			
			AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
			dlgBuilder.create();
			dlgBuilder.setTitle(R.string.warning);
			dlgBuilder.setIcon(R.drawable.alert_dialog_icon);
			dlgBuilder.setMessage(message);
			dlgBuilder.setNegativeButton(R.string.alert_ok_button, null);
			dlgBuilder.setCancelable(true);
			dlgBuilder.show();
		}
		
		
		return hasSpace;
	}
	
	/**
	 * Landscape gives fullscreen; portrait and any other orientation force it off.
	 */
	public static void arrangeFullScreenStatus(Activity activity) {
		int activityOrientation = activity.getResources().getConfiguration().orientation;
    	boolean fullscreen = false;
    	
    	// only use full screen when rotated.
    	if(activityOrientation == Configuration.ORIENTATION_LANDSCAPE) {
    		fullscreen = true;
    	}
    	
    	updateFullscreenStatus(fullscreen, activity);
	}
	
	  private static void updateFullscreenStatus(Boolean bUseFullscreen, Activity activity)
	  {
	    // Each branch sets one flag and clears its opposite, so the window never holds both
	    // fullscreen flags at once.
	    if (bUseFullscreen)
	    {
	      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	    }
	    else
	    {
	      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }
	  }
	  public static void reportAndrovidException(String msg, Exception e) {
		// The message and exception text are joined with no separator, so callers end msg with a
		// delimiter.
		Log.e(msg + e.getMessage());
	}
	  
	public static void reportFFMPEGException(String msg) {
		Log.e(msg);
	}
	
	public static float pxTodp(Activity activity, float px){
	    Resources r = activity.getResources();
	    // The display density factor converts units. For example, at density 2.0, 30 px is 15 dp.
	    float dp = px / (r.getDisplayMetrics().density);
	    return dp;
	}
	
	public static float dpTopx(Activity activity, float dp){
		Resources r = activity.getResources();
		float px = dp * (r.getDisplayMetrics().density);
		return px;
	}
	
	public static int dpTopx(Activity activity, int dp){
		Resources r = activity.getResources();
		float px = dp * (r.getDisplayMetrics().density);
		// Rounds to the nearest pixel. For example, 3 dp at density 1.5 is 4.5 px, which becomes
		// 5.
		return Math.round(px);
	}
	
public static boolean canModifyFile(String filepath){
		
		File file = new File(filepath);
		
		
		// All three checks must pass; a missing file returns false before the permission checks
		// matter.
		if(file.exists() && file.canRead() && file.canWrite()) {
			return true;
		}else {
			return false;
		}
	}
	
	public static String getApplicationVersion(Activity activity) {
		String version = "";
		
		try {
			// Any lookup failure leaves the empty string, which callers such as the about dialogs
			// show as is.
			PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			version = pInfo.versionName;
		}catch(java.lang.Exception e){
		}
		
		return version;
	}
	
	
	public static String getRandNumStr() {
	
		// Rounding the scaled random value gives an integer from 0 to 10000 inclusive.
		int rNum = (int)Math.round(Math.random() * 10000);
		
		return String.valueOf(rNum);
	}
	/**
	 * Copies element references into a new array of the same length, so reassigning an element of
	 * one array leaves the other unchanged.
	 */
	public static String[] cloneArray(String[] array) {
		String[] copyStr = new String[array.length];
		for(int i=0; i<array.length; i++) {
			copyStr[i] = array[i];
		}
		
		return copyStr;
	}
	
	public static String changeFileExtension(String originalFilePath, String newExt){
		// For example, "/a/clip.mp4" with "mp3" gives "/a/clip.mp3". A path without an extension
		// simply gets ".mp3" appended.
		return Utility.getFilePathWithoutExtention(originalFilePath) + "." + newExt;
	}
	
	public static void buyProVersion(Activity activity) {
		boolean bResult = false;
		try {
			// The first attempt uses the store app link for the configured market. If
			// startActivity throws, for example when no app handles it, bResult stays false.
			if(Version.TARGET_MARKET == Version.MARKET_GOOGLE_PLAY) {
	        	activity.startActivity(new Intent(Intent.ACTION_VIEW,
	                    Uri.parse("market://details?id=com.melrofen")));
	        	
	        }
	        else if(Version.TARGET_MARKET == Version.MARKET_AMAZON_APPSTORE) {
	        	activity.startActivity(new Intent(Intent.ACTION_VIEW,
	                    Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.melrofen")));
	        	
	        }
			
			bResult = true;
		}
		catch (Exception e) {
			Log.e("Utility.buyProVersion: " + e.getMessage());
		}
		
		if(!bResult) {
			try {
				// The fallback opens the web store page, and only for the Google Play target.
				if(Version.TARGET_MARKET == Version.MARKET_GOOGLE_PLAY) {
		        	activity.startActivity(new Intent(Intent.ACTION_VIEW,
		        			Uri.parse("https://play.google.com/store/apps/details?id=com.melrofen")));
		        }
				
				bResult = true;
			}
			catch (Exception e) {
				Log.e("Utility.buyProVersion: " + e.getMessage());
			}
		}
		
		// The warning appears only when both attempts threw.
		if(!bResult) {
			Utility.showWarning(activity, "Error: Cannot start the activity!'");
		}
	}
	
	public static boolean isNetworkAvailable(Context context){
		boolean result = false;
		ConnectivityManager connectivityManager =  (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null ) {
        	NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        	// With no active network, or no connectivity service, the result is false; a network
        	// that is still connecting counts as available.
        	if(activeNetwork != null ){
        		result = activeNetwork.isConnectedOrConnecting();
        	}
        }
		
		return result;
	}
	
	
}
