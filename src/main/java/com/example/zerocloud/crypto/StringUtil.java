package com.example.zerocloud.crypto;

/**
 * String helpers of the contact backup.
 */
public class StringUtil {

	/** Position of sub in s, -1 when absent or either is null. */
	public static int indexOf(String s, String sub) {
		return s == null || sub == null ? -1 : s.indexOf(sub);
	}
}
