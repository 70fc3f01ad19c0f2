/*
 * Holds the app's storage folders and screen details in one shared instance. getInstance creates
 * it and runs init once. init picks a main folder by trying external storage, then the data
 * directory, then the root directory. It builds the audio and temp subfolders under that folder,
 * and either can end up null. Display size and context are set only when init gets an activity, so
 * getDisplayMetrics needs such a call first. The static helpers check a RingtoneInfo's path or
 * extension, or find the system temp folder.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;

import com.taldanor.media.MediaFileValidator;
import com.taldanor.util.FileUtil;
import com.taldanor.util.Logger;

import java.io.File;
import java.io.IOException;

public final class AppStorage
{
  /**
   * getInstance creates this on first use; nothing in this class clears it.
   */
  protected static AppStorage instance = null;
  private File tempDir = null;
  public File mainDir = null;
  private File spareDir = null;
  public File audioDir = null;
  private File scratchDir = null;
  Context context = null;
  public Display display = null;
  /**
   * Set as init begins and cleared only by finalize, so getInstance runs init at most once until
   * then.
   */
  private boolean initialized = false;
  /**
   * Pixel size of the default display; both stay -1 until init is given an activity.
   */
  int displayWidth = -1;
  int displayHeight = -1;
  
  protected AppStorage() {}
  
  public static AppStorage getInstance()
  {
    if (instance == null) {
      instance = new AppStorage();
    }
    // Without an activity, display and context stay unset, so getDisplayMetrics throws until init
    // is called with one.
    if (!instance.initialized) {
      instance.init((Activity)null);
    }
    return instance;
  }
  
  /**
   * Rebuilds the folders on each call but sets display and context only for a non-null activity,
   * so a later call with null keeps the earlier display values.
   */
  public final void init(Activity activity)
  {
    // Marked first, so getInstance won't call init again even if every folder attempt below fails.
    this.initialized = true;
    this.mainDir = new File(Environment.getExternalStorageDirectory() + "/ZeoRing");
    if (ensureDirectory(this.mainDir))
    {
      Logger.info("Main Dir: " + this.mainDir.getAbsolutePath());
    }
    else
    {
      Logger.error("Cannot create directory " + this.mainDir.getAbsolutePath());
      this.mainDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZeoRing");
      if (ensureDirectory(this.mainDir))
      {
        Logger.info("Main Dir: " + this.mainDir.getAbsolutePath());
      }
      else
      {
        Logger.error("Cannot create directory " + this.mainDir.getAbsolutePath());
        this.mainDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ZeoRing");
        if (ensureDirectory(this.mainDir))
        {
          Logger.info("Main Dir: " + this.mainDir.getAbsolutePath());
        }
        else
        {
          Logger.error("Cannot create directory " + this.mainDir.getAbsolutePath());
          // After external storage, the main folder moves to the data directory and then to the
          // root directory, whose result is not checked, so mainDir is never null after this
          // chain.
          this.mainDir = new File(Environment.getDataDirectory().getAbsolutePath() + "/ZeoRing");
          if (ensureDirectory(this.mainDir))
          {
            Logger.info("Main Dir: " + this.mainDir.getAbsolutePath());
          }
          else
          {
            Logger.error("Cannot create directory " + this.mainDir.getAbsolutePath());
            this.mainDir = new File(Environment.getRootDirectory().getAbsolutePath() + "/ZeoRing");
            ensureDirectory(this.mainDir);
          }
        }
      }
    }
    // Built under whichever main folder was chosen; a null audioDir tells callers there is no
    // audio folder.
    this.audioDir = new File(this.mainDir.getAbsolutePath() + "/audio");
    if (ensureDirectory(this.audioDir)) {
      Logger.info("Audio Dir: " + this.audioDir.getAbsolutePath());
    } else {
      Logger.error("Cannot create directory " + this.audioDir.getAbsolutePath());
      this.audioDir = null;
    }
    this.tempDir = new File(this.mainDir.getAbsolutePath() + "/tmp");
    if (ensureDirectory(this.tempDir)) {
      Logger.info("Temp Dir: " + this.tempDir.getAbsolutePath());
    } else {
      Logger.error("Cannot create directory " + this.tempDir.getAbsolutePath());
      this.tempDir = new File(Environment.getDataDirectory().getAbsolutePath() + "/tmp");
      if (ensureDirectory(this.tempDir)) {
        Logger.info("Temp Dir: " + this.tempDir.getAbsolutePath());
      } else {
        Logger.error("Cannot create directory " + this.tempDir.getAbsolutePath());
        // mkdir still runs at the root directory, but tempDir is cleared either way, so
        // getTempPath falls back to the system temp folder.
        this.tempDir = new File(Environment.getRootDirectory().getAbsolutePath() + "/tmp");
        ensureDirectory(this.tempDir);
        this.tempDir = null;
      }
    }
    if (activity != null)
    {
      this.display = activity.getWindowManager().getDefaultDisplay();
      this.displayWidth = this.display.getWidth();
      this.displayHeight = this.display.getHeight();
      this.context = activity;
    }
  }
  
  /**
   * Needs context, which init sets only from an activity.
   */
  public final DisplayMetrics getDisplayMetrics()
  {
    return this.context.getResources().getDisplayMetrics();
  }
  
  public final String getTempPath()
  {
    // Uses the system temp folder when init left tempDir null.
    return this.tempDir != null ? this.tempDir.getAbsolutePath() : createTempFilePath();
  }
  
  /**
   * Makes a throwaway temp file only to learn the system temp folder, then deletes it.
   */
  public static String createTempFilePath()
  {
    String tempPath = null;
    try
    {
      // The random part, 0 to 999, only varies the prefix; createTempFile adds its own unique part
      // and uses .tmp for a null suffix.
      File raw = File.createTempFile("aaa" + (int)(Math.random() * 1000.0D), null);
      tempPath = FileUtil.getParentPath(raw.getAbsolutePath());
      raw.delete();
    }
    catch (IOException outIO)
    {
      outIO.printStackTrace();
      // If the temp file can't be made, the data directory path is returned instead.
      tempPath = Environment.getDataDirectory().getAbsolutePath();
    }
    return tempPath;
  }
  
  @Override
  public final void finalize()
  {
    this.initialized = false;
  }
  
  private static boolean ensureDirectory(File newDir)
  {
    // Uses mkdir, not mkdirs, so the parent must already exist; any existing entry, even a plain
    // file, counts as success.
    return !newDir.exists() ? newDir.mkdir() : true;
  }
  
  public static boolean hasValidSource(RingtoneInfo mediaInfo)
  {
    return MediaFileValidator.isValid(mediaInfo.filePath);
  }
  
  public static boolean isAudioFormat(RingtoneInfo mediaInfo)
  {
    // Accepts nine extensions, mp4 among them, compared by exact string equality with what
    // FileUtil.getExtension returns.
    return (FileUtil.getExtension(mediaInfo.filePath).equals("mp3")) || 
      (FileUtil.getExtension(mediaInfo.filePath).equals("ogg")) || 
      (FileUtil.getExtension(mediaInfo.filePath).equals("m4a")) || 
      (FileUtil.getExtension(mediaInfo.filePath).equals("mp4")) || 
      (FileUtil.getExtension(mediaInfo.filePath).equals("wav")) || 
      (FileUtil.getExtension(mediaInfo.filePath).equals("aac")) || 
      (FileUtil.getExtension(mediaInfo.filePath).equals("mid")) || 
      (FileUtil.getExtension(mediaInfo.filePath).equals("midi")) || 
      (FileUtil.getExtension(mediaInfo.filePath).equals("amr"));
  }
  
  public static boolean isOggExtension(String ext)
  {
    return ext.equals("ogg");
  }
}
