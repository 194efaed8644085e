/*
 * Stand-in for Google Mobile Ads (AdMob) under the names the app calls; the SDK is not served here and ads are
 * not rebuilt: with no ad network, no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdSize {

	/** The smart banner: full width, height by screen. */
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
