/*
 * Stand-in for the old Google Analytics SDK under the obfuscated names the app calls (com.google.a.a.a);
 * the SDK is not served here and analytics are not rebuilt: nothing leaves this machine.
 */
package com.google.a.a.a;

import android.util.Log;

/**
 * The analytics logger (Logger) and its level.
 */
public class v {

	public enum a_2 {
		VERBOSE, INFO, WARNING, ERROR
	}

	private a_2 level = a_2.WARNING;

	public void a(a_2 level) {
		this.level = level;
	}

	void log(a_2 messageLevel, String message) {
		if (messageLevel.compareTo(level) >= 0) {
			Log.println(Log.INFO + messageLevel.ordinal(), "GAv4", message);
		}
	}
}
