/*
 * Stand-in for Google Mobile Ads' AdListener, which no package registry serves as a plain jar.
 * The stand-in InterstitialAd never loads an ad, so these callbacks are never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
