/*
 * Stand-in for the old Google Analytics SDK under the obfuscated names the app calls (com.google.a.a.a);
 * the SDK is not served here and analytics are not rebuilt: nothing leaves this machine.
 */
package com.google.a.a.a;

/**
 * The service manager (GAServiceManager): holds the dispatch period.
 */
public class n {

	private static final n instance = new n();

	private int dispatchPeriod;

	public static n a() {
		return instance;
	}

	public void a(int dispatchPeriodInSeconds) {
		this.dispatchPeriod = dispatchPeriodInSeconds;
	}
}
