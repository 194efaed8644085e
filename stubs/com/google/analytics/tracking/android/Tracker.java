/*
 * Stand-in for the old Google Analytics SDK (v3), which is not served here; analytics are not rebuilt:
 * nothing leaves this machine.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tracker: keeps the fields set on it and the hits sent through it, and logs them.
 */
public class Tracker {

	private final String propertyId;
	private final Logger logger;
	private final Map<String, String> fields = new HashMap<>();
	private final List<Map<String, String>> hits = new ArrayList<>();

	Tracker(String propertyId, Logger logger) {
		this.propertyId = propertyId;
		this.logger = logger;
	}

	/** Sets a field sent with every later hit. */
	public void set(String key, String value) {
		fields.put(key, value);
		logger.log(Logger.LogLevel.VERBOSE, propertyId + " set " + key + "=" + value);
	}

	/** Sends a hit. */
	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<>(fields);
		hit.putAll(params);
		hits.add(hit);
		logger.log(Logger.LogLevel.INFO, propertyId + " hit " + hit);
	}
}
