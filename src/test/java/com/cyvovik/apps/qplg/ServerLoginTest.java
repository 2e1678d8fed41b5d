/*
 * Calls ServiceApi.Login directly with a main-looper handler and waits for its message, checking
 * the parsed JSON for the right password and a wrong one. login() clears reply before each request
 * and the handler fills it, and the password is sent as an upper-cased MD5 hash.
 */
package com.cyvovik.apps.qplg;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvovik.apps.utils.MD5;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The login request through the app's own ServiceApi against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ServerLoginTest {
	private final Message[] reply = new Message[1];
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain copies the message, because the one passed in is recycled once
			// handleMessage returns.
			reply[0] = Message.obtain(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		JobTestSupport.resetApp();
	}

	private JSONObject login(String pwd) throws Exception {
		reply[0] = null;
		ServiceApi.Login(RuntimeEnvironment.getApplication(), JobTestSupport.PHONE, MD5.Md5(pwd).toUpperCase(),
				handler, "0");
		JobTestSupport.waitUntil("login reply", new Callable<Boolean>() {
			public Boolean call() {
				return reply[0] != null;
			}
		});
		// The reply must come with code 200 and its JSON text in obj; ret in that JSON then tells
		// whether the login was accepted.
		assertEquals(200, reply[0].what);
		return new JSONObject((String) reply[0].obj);
	}

	@Test
	public void rightPasswordGivesTheUser() throws Exception {
		JSONObject json = login(JobTestSupport.PWD);
		assertEquals("0", json.getString("ret"));
		assertEquals("1", json.getJSONObject("usermsg").getString("userid"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		JSONObject json = login("wrong");
		assertEquals("-1", json.getString("ret"));
		assertEquals("用户名或密码错误", json.getString("msg"));
	}
}
