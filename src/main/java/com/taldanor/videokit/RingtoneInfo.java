package com.taldanor.videokit;

import android.net.Uri;

import java.util.Vector;

/**
 * Plain record of one audio entry; -1 in the int fields means the value is unset.
 */
public final class RingtoneInfo {
  public long rowId=0;
  public String filePath=null;
  public String title=null;
  public String artist=null;
  public String album=null;
  public int sampleRate=-1;
  public String codec=null;
  public String contactKey=null;
  public int channels=-1;
  public String format=null;
  public int startMs=-1;
  public int endMs=-1;
  public boolean selected=false;
  public int volume=0;
  public int fadeInMs=0, fadeOutMs=0;
  public int revision=0;
  public Uri contentUri=null;

  public Vector contacts=null;

  /**
   * Restores defaults but leaves sampleRate, codec and format unchanged, and empties the contacts
   * list while keeping the list object.
   */
  public final void reset()
  {
    rowId=0;
    filePath=null;
    title=null;
    artist=null;
    album=null;
    contactKey=null;
    channels=-1;
    startMs=-1;
    endMs=-1;
    selected=false;
    volume=0;
    fadeInMs=0;
    fadeOutMs=0;
    revision=0;
    contentUri=null;
    if(contacts!=null) contacts.clear();
  }
  /**
   * Every element of contacts must be a CustomRingtone, or the cast here throws.
   */
  @Override
  public final String toString()
  {
    StringBuilder sb=new StringBuilder();
    sb.append(rowId); sb.append(" | ");
    sb.append(title); sb.append(" | ");
    sb.append(album); sb.append(" | ");
    sb.append(contactKey); sb.append(" | ");
    sb.append(endMs); sb.append(" | ");
    sb.append(selected); sb.append(" | ");
    sb.append(volume); sb.append(" | ");
    sb.append(fadeInMs); sb.append(" | ");
    sb.append(fadeOutMs); sb.append(" | ");
    sb.append(revision);
    if(contentUri!=null) {
      sb.append(" | ");
      sb.append(contentUri.toString());
    }
    if(contacts!=null) {
      sb.append(" | ");
      for(int i=0;i<contacts.size();i++)
      {
        sb.append(((CustomRingtone)contacts.elementAt(i)).displayName);
        sb.append(";");
      }
    }
    return sb.toString();
  }
}
