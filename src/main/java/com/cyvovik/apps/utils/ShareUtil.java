/*
 * Builds a plain-text send intent and shows the system chooser for it. The text is either a line
 * recommending the app or a post's title and content on two lines.
 */
package com.cyvovik.apps.utils;

import android.content.Context;
import android.content.Intent;

import cn.cyvovik.apps.bean.BBSBean;

import com.cyvovik.apps.qplg.R;

/**
 * 通过系统的分享选择框分享文字
 */
public class ShareUtil {
	public static void shareToFriend(Context context) {
		share(context, "推荐你使用" + context.getString(R.string.app_name));
	}

	public static void shareBBSBean(Context context, BBSBean bean) {
		share(context, bean.getTitle() + "\n" + bean.getContent());
	}

	private static void share(Context context, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser lets the user pick a target app each time instead of going straight to a
		// default.
		context.startActivity(Intent.createChooser(intent, "分享"));
	}
}
