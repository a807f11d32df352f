/*
 * Stand-in for the string helper of an outside SDK that can't be had here: only the member the
 * app calls.
 */
package com.ta.utdid2.android.utils;

public class StringUtils {

	/** true for null or "" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
