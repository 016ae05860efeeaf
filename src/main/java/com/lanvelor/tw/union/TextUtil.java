/*
 * Null and zero-length strings count as empty; a string of spaces does not.
 */
package com.lanvelor.tw.union;

public class TextUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
