/*
 * Mutable record describing one audio item and the contacts it is assigned to, with numeric fields
 * using -1 or 0 for unset values. reset() returns most fields to those values so an instance can
 * be reused, and toString() flattens the record into a pipe-separated line.
 */
package com.taldanor.videokit;

import android.net.Uri;

import java.util.Vector;

public final class RingtoneInfo {
  public long rowId=0;
  public String filePath=null;
  public String title=null;
  public String titleKey=null;
  public String album=null;
  public int albumId=-1;
  public String albumKey=null;
  public String artist=null;
  public int artistId=-1;
  public String artistKey=null;
  /**
   * startMs and duration use -1 for unknown, and reset() puts them back to -1.
   */
  public int startMs=-1;
  public int duration=-1;
  public boolean isInternal=false;
  /**
   * The ringtone, notification, alarm and music markers are ints rather than booleans, with 0 as
   * the default.
   */
  public int isRingtone=0;
  public int isNotification=0, isAlarm=0;
  public int isMusic=0;
  public Uri contentUri=null;

  /**
   * Holds CustomRingtone elements; toString() casts each element to CustomRingtone, so any other
   * type there throws ClassCastException.
   */
  public Vector contacts=null;

  /**
   * Restores defaults but leaves albumId, albumKey and artistKey unchanged, and empties the contacts
   * list while keeping the list object.
   */
  public final void reset()
  {
    rowId=0;
    filePath=null;
    title=null;
    titleKey=null;
    album=null;
    artist=null;
    artistId=-1;
    startMs=-1;
    duration=-1;
    isInternal=false;
    isRingtone=0;
    isNotification=0;
    isAlarm=0;
    isMusic=0;
    contentUri=null;
    if(contacts!=null) contacts.clear();
  }
  @Override
  public final String toString()
  {
    // Output for a record with rowId 5, title "Bell", duration 3000, ringtone marker 1 and nothing
    // else set is "5 | Bell | null | null | 3000 | false | 1 | 0 | 0 | 0"; the Uri and contact
    // names, each followed by ";", are added only when present.
    StringBuilder sb=new StringBuilder();
    sb.append(rowId); sb.append(" | ");
    sb.append(title); sb.append(" | ");
    sb.append(album); sb.append(" | ");
    sb.append(artist); sb.append(" | ");
    sb.append(duration); sb.append(" | ");
    sb.append(isInternal); sb.append(" | ");
    sb.append(isRingtone); sb.append(" | ");
    sb.append(isNotification); sb.append(" | ");
    sb.append(isAlarm); sb.append(" | ");
    sb.append(isMusic);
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
