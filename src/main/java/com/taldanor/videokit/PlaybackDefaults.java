/*
 * Holds two state codes and mutable static settings shared across the app; defaultState starts as
 * the idle code, 0.
 */
package com.taldanor.videokit;

public final class PlaybackDefaults {
  public static int STATE_IDLE=0;
  public static int STATE_ACTIVE=1;
  // Settings
  public static boolean verbose=false;
  public static boolean trimEnabled=false;
  public static boolean autoSave=true;

  public static int defaultState=STATE_IDLE;
}
