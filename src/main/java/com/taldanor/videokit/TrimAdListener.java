/*
 * Logs ad load failures, loads and openings for the trim screen, but only when verbose logging is
 * on.
 */
package com.taldanor.videokit;

import com.google.android.gms.ads.AdListener;
import com.taldanor.util.Logger;

final class TrimAdListener
  extends AdListener
{
  final AudioTrimActivity activity;
  
  TrimAdListener(AudioTrimActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onAdFailedToLoad(int errorCode)
  {
    // Each callback first runs the base AdListener behavior, then logs only if
    // PlaybackDefaults.verbose is set.
    super.onAdFailedToLoad(errorCode);
    if (PlaybackDefaults.verbose) {
      Logger.debug("VideoAddMusicActivity.onAdFailedToLoad, Error: " + errorCode);
    }
  }
  
  @Override
  public final void onAdLoaded()
  {
    super.onAdLoaded();
    if (PlaybackDefaults.verbose) {
      Logger.debug("VideoAddMusicActivity.onAdLoaded");
    }
  }
  
  @Override
  public final void onAdOpened()
  {
    super.onAdOpened();
    if (PlaybackDefaults.verbose) {
      Logger.debug("VideoAddMusicActivity.onAdOpened");
    }
  }
}
