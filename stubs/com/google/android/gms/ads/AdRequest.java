/*
 * Stand-in for Google Mobile Ads (AdMob) under the names the app calls; the SDK is not served here and ads are
 * not rebuilt: with no ad network, no ad ever loads.
 */
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	/** The error code of a load that could not reach the ad network. */
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	private final Set<String> testDevices;

	private AdRequest(Set<String> testDevices) {
		this.testDevices = testDevices;
	}

	public static class Builder {

		private final Set<String> testDevices = new HashSet<>();

		/** Adds a test device. */
		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		/** Builds the request. */
		public AdRequest build() {
			return new AdRequest(testDevices);
		}
	}
}
