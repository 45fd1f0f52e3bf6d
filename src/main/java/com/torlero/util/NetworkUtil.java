/*
 * Static checks of device connectivity built on ConnectivityManager. isNetworkAvailable combines
 * the Wi-Fi and mobile connection checks with a reflective read of the mobile data setting. The
 * two connection checks each scan getAllNetworkInfo for the first entry of their type.
 */
package com.torlero.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

public class NetworkUtil {
	private static final String TAG = NetworkUtil.class.getSimpleName();

	public static ConnectivityManager getConnectivityManager(Context context) {
		return (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Retrieves network availability of the device.
	 */
	public static boolean isNetworkAvailable(Context context) {
		// True when Wi-Fi is connected, or when mobile is connected and mobile data is on; Wi-Fi
		// alone suffices even if mobile data is off.
		return (isWifiConnected(context) || (isMobileConnected(context) && isMobileDataEnabled(context)));
	}

	/**
	 * Retrieves WIFI network availability of the device.
	 */
	public static boolean isWifiConnected(Context context) {
		boolean isWifiConnected = false;
		NetworkInfo[] netInfoList = getConnectivityManager(context)
				.getAllNetworkInfo();
		if (netInfoList == null) {
			return isWifiConnected;
		}

		// Only the first network entry of the wanted type is used; if there is no entry of that
		// type, the result stays false.
		for (NetworkInfo netInfo : netInfoList) {
			if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				isWifiConnected = netInfo.isConnected();
				break;
			}
		}

		return isWifiConnected;
	}

	/**
	 * Retrieves Mobile network availability of the device.
	 */
	public static boolean isMobileConnected(Context context) {
		boolean isMobileConnected = false;
		NetworkInfo[] netInfoList = getConnectivityManager(context)
				.getAllNetworkInfo();
		if (netInfoList == null) {
			return isMobileConnected;
		}

		for (NetworkInfo netInfo : netInfoList) {
			if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				isMobileConnected = netInfo.isConnected();
				break;
			}
		}

		return isMobileConnected;
	}

	/**
	 * Checks if mobile data functionality is turned on
	 */
	public static boolean isMobileDataEnabled(Context context) {
		// Starts as true, so any reflection failure, such as the method being absent, reports
		// mobile data as enabled and does not block isNetworkAvailable.
		boolean mobileDataEnabled = true; // Assume enabled
		try {
			Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method
					.invoke(getConnectivityManager(context));
		} catch (Exception e) {
			// Some problem accessible private API
			e.printStackTrace();
		}
		return mobileDataEnabled;
	}

}
