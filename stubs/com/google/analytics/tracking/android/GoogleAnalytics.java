/*
 * Stand-in for the old Google Analytics SDK under the obfuscated names the app calls (com.google.a.a.a);
 * the SDK is not served here and analytics are not rebuilt: nothing leaves this machine.
 */
package com.google.a.a.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared analytics instance (GoogleAnalytics).
 */
public class r {

	private static r instance;

	private final v logger = new v();
	private final Map<String, ac> trackers = new HashMap<>();
	private boolean dryRun;

	public static synchronized r a(Context context) {
		if (instance == null) {
			instance = new r();
		}
		return instance;
	}

	/** Dry run: hits are kept and logged but never dispatched. */
	public void a(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public v d() {
		return logger;
	}

	/** The tracker for a property id. */
	public synchronized ac a(String propertyId) {
		ac tracker = trackers.get(propertyId);
		if (tracker == null) {
			tracker = new ac(propertyId, logger);
			trackers.put(propertyId, tracker);
		}
		return tracker;
	}
}
