/*
 * Stand-in for the old Google Analytics SDK (v3), which is not served here; analytics are not rebuilt:
 * nothing leaves this machine.
 */
package com.google.analytics.tracking.android;

/**
 * The service manager: holds the dispatch period.
 */
public class GAServiceManager {

	private static final GAServiceManager instance = new GAServiceManager();

	private int dispatchPeriod;

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
		this.dispatchPeriod = dispatchPeriodInSeconds;
	}
}
