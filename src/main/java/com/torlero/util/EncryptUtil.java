/*
 * Returns the uppercase hex MD5 digest of a string, always 32 characters, or an empty string if
 * MD5 is unavailable.
 */
package com.torlero.util;

import java.security.MessageDigest;

public class EncryptUtil {

	/**
	 * 字串MD5加密
	 */
	public static String md5(String text) {
		String coded = "";
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			return coded;
		}
		// Each char is narrowed to its low 8 bits; no charset encoding is applied, so characters
		// above 0xFF do not hash as multi-byte sequences.
		byte[] bytes = new byte[text.toCharArray().length];
		for (int i = 0; i < text.toCharArray().length; i++) {
			bytes[i] = (byte) text.toCharArray()[i];
		}
		byte[] md5Bytes = md.digest(bytes);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			// Pads values below 16 with a leading zero so that every byte yields exactly two hex
			// digits, e.g. 0x0A becomes "0a".
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		coded = hexValue.toString();
		coded = coded.toUpperCase();
		return coded;
	}

}
