/*
 * Stand-in for the old Google Analytics SDK under the obfuscated names the app calls (com.google.a.a.a);
 * the SDK is not served here and analytics are not rebuilt: nothing leaves this machine.
 */
package com.google.a.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * A hit builder (HitBuilders).
 */
public class w {

	private final Map<String, String> params = new HashMap<>();

	/** An app-view (screen view) hit. */
	public static w b() {
		return new w().a("&t", "screenview");
	}

	public w a(String key, String value) {
		params.put(key, value);
		return this;
	}

	public Map<String, String> a() {
		return new HashMap<>(params);
	}
}
