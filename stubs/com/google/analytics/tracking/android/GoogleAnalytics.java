/*
 * Stand-in for the old Google Analytics SDK (v3), which is not served here; analytics are not rebuilt:
 * nothing leaves this machine.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared analytics instance.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();
	private final Map<String, Tracker> trackers = new HashMap<>();
	private boolean dryRun;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** Dry run: hits are kept and logged but never dispatched. */
	public void setDryRun(boolean dryRun) {
		this.dryRun = dryRun;
	}

	public Logger getLogger() {
		return logger;
	}

	/** The tracker for a property id. */
	public synchronized Tracker getTracker(String propertyId) {
		Tracker tracker = trackers.get(propertyId);
		if (tracker == null) {
			tracker = new Tracker(propertyId, logger);
			trackers.put(propertyId, tracker);
		}
		return tracker;
	}
}
