package com.cyvovik.apps.qplg;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.resetApp();
	}

	@Test
	public void firstStartOpensTheGuide() throws Exception {
		JobTestSupport.start(StartActivity.class);
		JobTestSupport.idleFor(2000);
		JobTestSupport.follow(YiDaoYe.class);
	}

	@Test
	public void startAfterTheGuideWithoutLoginOpensLogin() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstRun", false).commit();
		JobTestSupport.start(StartActivity.class);
		JobTestSupport.idleFor(2000);
		JobTestSupport.follow(LoginActivity.class);
	}
}
