/*
 * Gives the path of the app's private files directory and tells image files apart by their
 * extension.
 */
package com.cyvovik.apps.utils;

import android.content.Context;

/**
 * 闪屏图片所在目录
 */
public class FileUtiles {
	private final Context context;

	public FileUtiles(Context context) {
		this.context = context;
	}

	public String getAbsolutePath() {
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * 文件名是否为图片
	 */
	public boolean isBitmap(String fileName) {
		// Lower-casing first makes the check case-insensitive, so photo.JPG counts as an image.
		String name = fileName.toLowerCase();
		return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
				|| name.endsWith(".bmp") || name.endsWith(".gif");
	}
}
