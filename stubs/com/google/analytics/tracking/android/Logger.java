/*
 * Stand-in for the old Google Analytics SDK (v3), which is not served here; analytics are not rebuilt:
 * nothing leaves this machine.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * The analytics logger and its level.
 */
public class Logger {

	public enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}

	private LogLevel level = LogLevel.WARNING;

	public void setLogLevel(LogLevel level) {
		this.level = level;
	}

	void log(LogLevel messageLevel, String message) {
		if (messageLevel.compareTo(level) >= 0) {
			Log.println(Log.INFO + messageLevel.ordinal(), "GAV3", message);
		}
	}
}
