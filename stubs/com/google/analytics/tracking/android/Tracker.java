/*
 * Stand-in for the old Google Analytics SDK under the obfuscated names the app calls (com.google.a.a.a);
 * the SDK is not served here and analytics are not rebuilt: nothing leaves this machine.
 */
package com.google.a.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tracker (Tracker): keeps the fields set on it and the hits sent through it, and logs them.
 */
public class ac {

	private final String propertyId;
	private final v logger;
	private final Map<String, String> fields = new HashMap<>();
	private final List<Map<String, String>> hits = new ArrayList<>();

	ac(String propertyId, v logger) {
		this.propertyId = propertyId;
		this.logger = logger;
	}

	/** Sets a field sent with every later hit. */
	public void a(String key, String value) {
		fields.put(key, value);
		logger.log(v.a_2.VERBOSE, propertyId + " set " + key + "=" + value);
	}

	/** Sends a hit. */
	public void a(Map<String, String> params) {
		Map<String, String> hit = new HashMap<>(fields);
		hit.putAll(params);
		hits.add(hit);
		logger.log(v.a_2.INFO, propertyId + " hit " + hit);
	}
}
