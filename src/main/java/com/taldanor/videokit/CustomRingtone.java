/*
 * One contact's custom ringtone: contact id, name and ringtone URI string.
 */
package com.taldanor.videokit;

public final class CustomRingtone
{
  public int id;
  public String displayName;
  public String path;
}
