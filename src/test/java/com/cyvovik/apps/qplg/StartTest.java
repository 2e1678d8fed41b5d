package com.cyvovik.apps.qplg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.cyvovik.apps.bean.LoginResponseBean;
import cn.trinea.android.common.util.PreferencesUtils;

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

	/** The splash after the guide, with the given saved login. */
	private static StartActivity splashAfterTheGuide(String username, String pwd) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
		PreferencesUtils.putString(app, "username", username);
		PreferencesUtils.putString(app, "pwd", pwd);
		StartActivity splash = JobTestSupport.start(StartActivity.class);
		JobTestSupport.idleFor(2000);
		return splash;
	}

	@Test
	public void firstStartOpensTheGuide() throws Exception {
		JobTestSupport.start(StartActivity.class);
		JobTestSupport.idleFor(2000);
		JobTestSupport.follow(YiDaoYe.class);
	}

	@Test
	public void startAfterTheGuideWithoutLoginOpensLogin() throws Exception {
		splashAfterTheGuide("", "");
		JobTestSupport.follow(LoginActivity.class);
	}

	@Test
	public void startWithASavedLoginLogsInAndOpensTheTabs() throws Exception {
		StartActivity splash = splashAfterTheGuide(JobTestSupport.PHONE, JobTestSupport.PWD);
		JobTestSupport.follow(TabsActivity.class);
		LoginResponseBean stored = (LoginResponseBean) MainApplication.getInstance().readObject("loginResp");
		assertEquals("1", stored.getUsermsg().getUserid());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void startWithARefusedSavedLoginShowsTheMsgAndOpensLogin() throws Exception {
		StartActivity splash = splashAfterTheGuide(JobTestSupport.PHONE, "wrong");
		JobTestSupport.waitForStart(LoginActivity.class);
		assertEquals("用户名或密码错误", JobTestSupport.toast());
		assertTrue(splash.isFinishing());
	}

	/** Login replies the stand-in never gives, handed to the splash as ServiceApi hands them on. */
	@Test
	public void startWithALoginReplyThatDoesNotParseOrIsRefusedOtherwiseOpensLogin() throws Exception {
		for (String reply : new String[] { "<html>502 Bad Gateway</html>", "{\"ret\":\"1\",\"msg\":\"账号已停用\"}" }) {
			StartActivity splash = JobTestSupport.start(StartActivity.class);
			splash.handler.obtainMessage(200, reply).sendToTarget();
			JobTestSupport.waitForStart(LoginActivity.class);
			assertTrue(splash.isFinishing());
		}
		assertEquals("账号已停用", JobTestSupport.toast());
	}
}
