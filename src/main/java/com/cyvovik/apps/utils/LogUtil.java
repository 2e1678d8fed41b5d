/*
 * Thin wrappers over Android logging: debug level under a caller-given tag, and info level under a
 * fixed tag.
 */
package com.cyvovik.apps.utils;

import android.util.Log;

public class LogUtil {
	public static void showLog(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void showPrint(String msg) {
		Log.i("qplg", msg);
	}
}
