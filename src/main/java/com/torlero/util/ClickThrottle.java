/*
 * Returns true for calls less than 800 ms after the last accepted call. Only accepted calls move
 * the shared timestamp.
 */
package com.torlero.util;

public class ClickThrottle {
	private static long lastClickTime;

	public static synchronized boolean isTooFrequent() {
		boolean isTooFrenquent = true;

		long now = System.currentTimeMillis();
		if (now - lastClickTime < 800) {
			isTooFrenquent = true;
		} else {
			isTooFrenquent = false;
			lastClickTime = now;
		}

		return isTooFrenquent;
	}
}
