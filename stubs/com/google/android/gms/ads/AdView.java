/*
 * Stand-in for Google Mobile Ads (AdMob) under the names the app calls; the SDK is not served here and ads are
 * not rebuilt: with no ad network, no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * The banner view.
 */
public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** With no ad loaded, the banner takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}

	/** Loads an ad: with no ad network the load fails. */
	public void loadAd(AdRequest request) {
		// Fails inside this call; the real SDK reports the result later.
		if (adListener != null) {
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
		}
	}
}
