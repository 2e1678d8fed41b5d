/*
 * Keeps one process-wide stack of the activities that callers add, so they can all be finished
 * together.
 */
package com.cyvovik.apps.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 记录打开的页面，用于一次关闭全部页面和退出应用
 */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * Activities that are already finishing are skipped. The stack is emptied afterwards so it
	 * holds no references to finished activities.
	 */
	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * 退出应用：关闭全部页面
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
