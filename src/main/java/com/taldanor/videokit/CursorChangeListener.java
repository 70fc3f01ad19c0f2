/*
 * Callback run each time the audio list manager rebuilds its cursor.
 */
package com.taldanor.videokit;

public abstract interface CursorChangeListener
{
  public abstract void onCursorChanged();
}
