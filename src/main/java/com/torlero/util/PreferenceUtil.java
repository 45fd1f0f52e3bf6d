/*
 * Static read and write helpers over a single private SharedPreferences file named by prefsName.
 * Each put commits synchronously and returns whether the write succeeded. Each get falls back to a
 * default when the key is missing: -1 for int, null for String and false for boolean unless the
 * caller supplies another.
 */
package com.torlero.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	/**
	 * Public and not final: reassigning it redirects every later read and write to a different
	 * file, and values already stored in the old file stay there.
	 */
	public static String prefsName = "YueGeBusiness";

	public static boolean putInt(Context context, String key, int v) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putInt(key, v);
		// commit writes to disk on the calling thread and returns false on failure, so a caller on
		// the UI thread blocks until the write completes.
		return e.commit();
	}

	/** 存放数据 */
	public static boolean putString(Context context, String key, String v) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putString(key, v);
		return e.commit();
	}

	/**
	 * 存放bool值
	 */
	public static boolean putBoolean(Context context, String key, boolean v) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(key, v);
		return e.commit();
	}

	public static int getInt(Context context, String key) {
		// Returns -1 for a missing key, so a stored -1 cannot be told apart from an absent value.
		return getInt(context, key, -1);
	}

	/** 获取数据 */
	public static int getInt(Context context, String key, int defaultV) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return prefs.getInt(key, defaultV);
	}

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	/** 获取数据 */
	public static String getString(Context context, String key, String defautV) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return prefs.getString(key, defautV);
	}

	/** 获取boolean的数据 */
	public static boolean getBoolean(Context context, String key,
			boolean defautV) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defautV);
	}

	/** 获取boolean的数据 */
	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}
}
