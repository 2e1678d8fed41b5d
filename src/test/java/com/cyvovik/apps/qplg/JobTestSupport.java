package com.cyvovik.apps.qplg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.cyvovik.apps.utils.AppManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the job tests share: the stand-in server, waiting for replies, following screens. */
public class JobTestSupport {
	public static final String PHONE = "13800000001";
	public static final String PWD = "123456";

	/** Starts the stand-in once, reloads its seed data and forgets the app's static state. */
	public static void resetApp() throws Exception {
		StubServer.start();
		StubServer.reset();
		BaseActivity.loginJson = null;
		AppManager.getAppManager().finishAllActivity();
	}

	/** Runs the main looper until cond holds, for at most ten seconds. */
	public static void waitUntil(String what, Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Lets the given time pass on the main looper. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next screen the app asked for, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app opens a screen and checks that it is cls. */
	public static Intent waitForStart(final Class<?> cls) throws Exception {
		final Intent[] found = new Intent[1];
		waitUntil(cls.getSimpleName() + " to open", new Callable<Boolean>() {
			public Boolean call() {
				found[0] = nextStarted();
				return found[0] != null;
			}
		});
		assertEquals(cls.getName(), found[0].getComponent().getClassName());
		return found[0];
	}

	/** Waits until the app opens cls, then opens it the way the system would. */
	public static <T extends Activity> T follow(Class<T> cls) throws Exception {
		return start(cls, waitForStart(cls));
	}

	/** Drags a finger dy pixels down (positive) or up (negative) from the middle of view. */
	public static void drag(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}

	/** Logs in through the login screen and returns the tabs it opens. */
	public static TabsActivity login() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, PHONE);
		type(login, R.id.et_pwd, PWD);
		click(login, R.id.btn_login);
		return follow(TabsActivity.class);
	}

	/**
	 * Starts the content of a tab. Under Robolectric the tab host does not launch it, so this does
	 * the host's part with the intent the tab was given.
	 */
	public static <T extends Activity> T tab(TabActivity tabs, int index, Class<T> cls) {
		TabHost host = tabs.getTabHost();
		host.setCurrentTab(index);
		Intent intent = shadowOf(host).getCurrentTabSpec() == null ? null
				: shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}
}
