/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.torlero.util;

import android.os.Environment;

public class SdCardUtil {

	/**
	 * 检查SDcard的存在
	 */
	static public boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
