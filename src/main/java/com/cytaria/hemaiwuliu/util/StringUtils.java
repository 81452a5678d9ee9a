/*
 * Static helpers: two emptiness tests that differ on whitespace, a mobile number check, and the
 * external storage root.
 */
package com.cytaria.hemaiwuliu.util;

import android.os.Environment;

public class StringUtils {

	/** True for null or a text of only spaces. */
	public static boolean isEmpty(String str) {
		// trim strips tabs and newlines as well as spaces, so " " is empty here but not for
		// isNullOrEmpty.
		return str == null || str.trim().length() == 0;
	}

	/** True for null or "". */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** An 11-digit mainland mobile number, e.g. 13812345678. */
	public static boolean checkPhone(String phone) {
		// matches requires the whole string to fit: a 1, a digit from 3 to 9, then nine digits.
		// "12812345678" and 12-digit numbers fail.
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** Root of the external storage. */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
