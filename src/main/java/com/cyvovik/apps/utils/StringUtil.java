/*
 * String checks: blank detection, where a whitespace-only string counts as empty, and an 11-digit
 * mobile number pattern.
 */
package com.cyvovik.apps.utils;

public class StringUtil {
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为 11 位手机号（1 开头，第二位 3-9）
	 */
	public static boolean isMobile(String str) {
		return str != null && str.matches("1[3-9]\\d{9}");
	}
}
