// Stand-in for Umeng's UmengUpdateAgent. The Umeng update service is not rebuilt here,
// so both calls do nothing; they only let TabsActivity's calls run.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
	}

	public static void update(Context context) {
	}
}
