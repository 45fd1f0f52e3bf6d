// Stand-in for the Baidu map SDK class com.baidu.mapapi.SDKInitializer. The real SDK is native Android
// code (a map renderer, a GPS device, an online service) whose initialize loads its native libraries and
// checks the app key; this stand-in has nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	/**
	 * Empty here, so a MapView works without this call, unlike the real SDK, which needs it first.
	 */
	public static void initialize(Context context) {
	}
}
