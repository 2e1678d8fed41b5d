/*
 * Puts the given text on the system clipboard as an unlabeled plain-text clip, replacing the
 * previous clip.
 */
package com.cyvovik.apps.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class AndroidCopyUtil {
	/**
	 * 复制文字到剪贴板
	 */
	public static void copy(String text, Context context) {
		ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
