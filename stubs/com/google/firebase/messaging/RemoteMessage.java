/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (obfuscated name b), which is not served here.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class b {

	private final Map<String, String> data;

	public b(Map<String, String> data) {
		this.data = data;
	}

	/** The message's data payload. */
	public Map<String, String> a() {
		return data;
	}
}
