/*
 * Stand-in for the old Google Analytics SDK (v3), which is not served here; analytics are not rebuilt:
 * nothing leaves this machine.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * A hit builder: the parameters of one hit.
 */
public class MapBuilder {

	private final Map<String, String> params = new HashMap<>();

	/** An app-view (screen view) hit. */
	public static MapBuilder createAppView() {
		return new MapBuilder().set("&t", "screenview");
	}

	public MapBuilder set(String key, String value) {
		params.put(key, value);
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<>(params);
	}
}
