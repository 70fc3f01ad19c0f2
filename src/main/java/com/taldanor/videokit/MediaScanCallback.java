/*
 * Keeps one shared, lazily created instance that records which ringtone a scan is for and, when
 * the scanner reports a result, asks the audio list to refresh for the stored activity.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.net.Uri;

import com.taldanor.util.MediaScanner;
import com.taldanor.util.OnUriResultListener;
import com.taldanor.util.Toolkit;

// Callback from MediaScanner; refreshes the audio list once a scan is complete
public final class MediaScanCallback implements OnUriResultListener {
  // Singleton infrastructure
  private static MediaScanCallback _instance=null;
  protected MediaScanCallback()
  {
    toolkit=new Toolkit();
  }
  public static MediaScanCallback getInstance()
  {
    if(_instance==null) _instance=new MediaScanCallback();
    return _instance;
  }

  // Instance Variables
  private String originalPath=null;
  String filePath=null;
  String title=null;
  private String searchPattern=null;
  private boolean ready=false;
  private boolean paused=false;
  public Activity activity=null;
  public MediaScanner scanner=null;
  private Toolkit toolkit=null;

  /**
   * Marks the callback ready and copies the path and title from the given ringtone; the search
   * pattern is the title prefixed with a star, so the title "Bell" gives "*Bell".
   */
  public final void setSource(RingtoneInfo ringtoneInfo)
  {
    ready=true;
    originalPath=ringtoneInfo.filePath;
    filePath=ringtoneInfo.filePath;
    title=ringtoneInfo.title;
    searchPattern="*"+title;
  }

  @Override
  public final void onUriResult(String path, Uri result)
  {
    // The path and Uri arguments are not used; the refresh depends only on the activity field, so
    // that field needs to be set before a scan completes.
    AudioListManager.getInstance(activity).refresh();
  }
}
