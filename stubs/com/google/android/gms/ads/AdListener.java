/*
 * Stand-in for Google Mobile Ads (AdMob) under the names the app calls; the SDK is not served here and ads are
 * not rebuilt: with no ad network, no ad ever loads.
 */
package com.google.android.gms.ads;

/**
 * Ad events; a load that finds no ad calls onAdFailedToLoad.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
