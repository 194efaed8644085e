/*
 * Stand-in for Google Mobile Ads (AdMob) under the names the app calls; the SDK is not served here and ads are
 * not rebuilt: with no ad network, no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Loads an ad: with no ad network the load fails. */
	public void loadAd(AdRequest request) {
		// Fails inside this call; the real SDK reports later.
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
		}
	}

	/** Whether an ad is loaded: never. */
	public boolean isLoaded() {
		return false;
	}

	/** Shows the loaded ad, if any. */
	public void show() {
	}
}
