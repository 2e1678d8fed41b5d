// Stand-in for Baidu push's PushManager. The Baidu push service is not rebuilt here,
// so both calls do nothing; they only let TabsActivity's calls run.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void stopWork(Context context) {
	}
}
