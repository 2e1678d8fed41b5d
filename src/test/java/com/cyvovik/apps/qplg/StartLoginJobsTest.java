/*
 * Walks the start-up and account screens under Robolectric: the guide, login, registration with
 * its region picker, the forgotten-password page, password change, logout and the tab screen. Each
 * test starts from resetApp and mostly uses the helpers imported statically from JobTestSupport.
 * The small private helpers here read preferences, the stored login object, wheel values and
 * toasts. Checks look at what the app leaves behind: started intents, finishing activities, saved
 * preferences and stored region rows.
 */
package com.cyvovik.apps.qplg;

import static com.cyvovik.apps.qplg.JobTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.LoginResponseBean;
import cn.cyvovik.apps.bean.ProvinceBean;
import cn.trinea.android.common.util.PreferencesUtils;

import com.cyvovik.apps.qplg.sql.Db;

import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: splash, guide, login, registration, forgotten and changed password, logout, tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {

	@Before
	public void setUp() throws Exception {
		resetApp();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static SharedPreferences share() {
		// The preferences file named share holds isFirstRun, which the guide sets to false.
		return app().getSharedPreferences("share", Context.MODE_PRIVATE);
	}

	private static String pref(String key) {
		// A missing key reads as the empty string, which the failed-login and logout tests expect.
		return PreferencesUtils.getString(app(), key, "");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String userid() {
		// Reads the login response stored under loginResp; with none stored, getUsermsg is called
		// on null and throws.
		return ((LoginResponseBean) MainApplication.getInstance().readObject("loginResp")).getUsermsg().getUserid();
	}

	private static void clickSays(Activity a, int id, String toast) {
		// The toast is checked straight after the click, so this fits only checks the screen makes
		// before it sends a request.
		click(a, id);
		assertEquals(toast, toast());
	}

	private static WheelView wheel(View picker, int id) {
		return (WheelView) picker.findViewById(id);
	}

	private static String shown(View picker, int id) {
		WheelView w = wheel(picker, id);
		// The shown text is the adapter's item at the wheel's current index.
		return w.getViewAdapter().getItemText(w.getCurrentItem()).toString();
	}

	private static void waitForProgressGone() throws Exception {
		waitUntil("progress dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Fills every registration field, so a form check can then blank just one.
	 */
	private static void fillRegistration(Activity reg, String phone, String pwd1, String pwd2) {
		type(reg, R.id.login_et_username, phone);
		type(reg, R.id.login_et_pwd1, pwd1);
		type(reg, R.id.login_et_pwd2, pwd2);
		type(reg, R.id.login_et_nick, "建设路修理厂");
		type(reg, R.id.login_et_dadress, "建设路1号");
		type(reg, R.id.dianhuahaoma, "0371-66660000");
	}

	@Test
	public void guidePagesToTheLastButtonWhichMarksTheFirstRunDoneAndOpensLogin() throws Exception {
		final YiDaoYe guide = start(YiDaoYe.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// Waiting for flag first means the button is pressed after the region tree is stored,
		// unlike in the next test.
		waitUntil("the region tree to be stored", () -> guide.flag);
		// Stepping through pages 1 to 3 with looper time between reaches the last page, where the
		// login button is.
		for (int i = 1; i < 4; i++) {
			pager.setCurrentItem(i);
			idleFor(100);
		}
		click(guide, R.id.MyLoginBtn);
		waitForStart(LoginActivity.class);
		assertTrue(guide.isFinishing());
		assertFalse(share().getBoolean("isFirstRun", true));
		// Four stored provinces show that the region tree was saved.
		assertEquals(4, Db.findAll(app(), ProvinceBean.class).size());
	}

	@Test
	public void guideButtonPressedBeforeTheHostsWorkIsDoneWaitsForIt() throws Exception {
		YiDaoYe guide;
		// Holding Db's lock keeps the host from storing the region tree until the button is pressed.
		synchronized (Db.class) {
			guide = start(YiDaoYe.class);
			((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
			idleFor(100);
			click(guide, R.id.MyLoginBtn);
			// While the lock is held the button only shows a progress dialog and opens nothing;
			// leaving the block frees the lock, after which the login screen opens.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertNull(nextStarted());
		}
		waitForStart(LoginActivity.class);
		assertTrue(guide.isFinishing());
		assertFalse(share().getBoolean("isFirstRun", true));
	}

	@Test
	public void loginWithTheRightPasswordStoresItAndOpensTheTabs() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.et_phone, PHONE);
		type(login, R.id.et_pwd, PWD);
		click(login, R.id.btn_login);
		follow(TabsActivity.class);
		// Read after follow, which waits for the tabs screen to start, so the success toast has
		// been shown by then.
		assertEquals("登录成功", toast());
		assertEquals("1", userid());
		assertEquals(PHONE, pref("username"));
		// The phone and plain password are stored in preferences.
		assertEquals(PWD, pref("pwd"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginChecksItsFieldsAndAWrongPasswordShowsTheMsgAndStays() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// The empty phone is reported before the password, so the toasts come in this order.
		clickSays(login, R.id.btn_login, "请输入手机号");
		type(login, R.id.et_phone, PHONE);
		clickSays(login, R.id.btn_login, "请输入密码");
		type(login, R.id.et_pwd, "wrong");
		click(login, R.id.btn_login);
		waitForToast("用户名或密码错误");
		assertNull(nextStarted());
		assertFalse(login.isFinishing());
		assertEquals("", pref("username"));
		assertNull(MainApplication.getInstance().readObject("loginResp"));
		// A code 200 message whose text is not JSON must not finish the login screen.
		login.handler.obtainMessage(200, "<html>502 Bad Gateway</html>").sendToTarget();
		idleFor(100);
		assertFalse(login.isFinishing());
	}

	@Test
	public void forgottenPasswordOpensTheStandInsPage() throws Exception {
		String url = "http://service.example:8080/app/api/forgetPwd";
		click(start(LoginActivity.class), R.id.zhaohuimima);
		WebActivity web = follow(WebActivity.class);
		assertEquals(url, web.getIntent().getStringExtra("url"));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void registrationPicksARegionFromTheServersTreeAndTheNewUserLogsIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.lijizhuce);
		LoginRegisterActivity reg = follow(LoginRegisterActivity.class);
		// With no tree stored, registration shows a progress dialog while it loads one; four
		// provinces must be stored once it closes.
		waitForProgressGone();
		assertEquals(4, Db.findAll(app(), ProvinceBean.class).size());

		click(reg, R.id.login_layout6);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View picker = popup.getContentView();
		// The picker opens on the first province, city and area.
		assertEquals("山东省 济南市 历下区", shown(picker, R.id.id_province) + " " + shown(picker, R.id.id_city) + " "
				+ shown(picker, R.id.id_district));
		wheel(picker, R.id.id_province).setCurrentItem(1);
		// Changing the province resets city and area to the new province's first entries; changing
		// the city then resets only the area.
		assertEquals("郑州市 中原区", shown(picker, R.id.id_city) + " " + shown(picker, R.id.id_district));
		wheel(picker, R.id.id_city).setCurrentItem(1);
		assertEquals("洛阳市 老城区", shown(picker, R.id.id_city) + " " + shown(picker, R.id.id_district));
		wheel(picker, R.id.id_district).setCurrentItem(1);
		picker.findViewById(R.id.btn_confirm).performClick();
		assertFalse(popup.isShowing());
		// Confirm writes the three chosen names, space-separated, into the address field.
		assertEquals("河南省 洛阳市 西工区", text(reg, R.id.login_et_address));

		fillRegistration(reg, "13900000009", "abc123", "abc123");
		click(reg, R.id.login_btn_register);
		waitForToast("注册成功");
		assertTrue(reg.isFinishing());

		type(login, R.id.et_phone, "13900000009");
		type(login, R.id.et_pwd, "abc123");
		click(login, R.id.btn_login);
		follow(TabsActivity.class);
		assertEquals("建设路修理厂", BaseActivity.loginJson.getUsermsg().getNickname());
		// The new user's area code must be that of the area chosen in the picker, so the choice
		// reached the server.
		assertEquals("410303", BaseActivity.loginJson.getUsermsg().getAreacode());
	}

	@Test
	public void registrationFromTheStoredTreeChecksItsFormAndRefusesATakenPhone() throws Exception {
		LoginRegisterActivity first = start(LoginRegisterActivity.class);
		waitForProgressGone();
		first.finish();
		LoginRegisterActivity reg = start(LoginRegisterActivity.class);
		// The first screen stored the tree, so the second finds it and shows no progress dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Every check fires before any request, in order: phone, including a ten-digit one, then
		// matching passwords, then each empty field.
		clickSays(reg, R.id.login_btn_register, "请填写正确的手机号");
		fillRegistration(reg, "1390000000", "abc123", "abc123");
		clickSays(reg, R.id.login_btn_register, "请填写正确的手机号");
		fillRegistration(reg, "13900000009", "abc123", "abc124");
		clickSays(reg, R.id.login_btn_register, "两次密码不一致");
		int[] fields = { R.id.login_et_pwd1, R.id.login_et_pwd2, R.id.login_et_nick, R.id.login_et_dadress,
				R.id.dianhuahaoma };
		String[] toasts = { "密码不能为空", "重复密码密码不能为空", "汽修厂不能为空", "地址不能为空", "电话号码为空" };
		// The form is refilled before each field is blanked, so each toast comes from that one
		// field alone.
		for (int i = 0; i < fields.length; i++) {
			fillRegistration(reg, "13900000009", "abc123", "abc123");
			type(reg, fields[i], "");
			clickSays(reg, R.id.login_btn_register, toasts[i]);
		}

		// PHONE is already a user's number, so the server refuses it and the form stays open.
		fillRegistration(reg, PHONE, "abc123", "abc123");
		click(reg, R.id.login_btn_register);
		waitForToast("该手机号已注册");
		assertFalse(reg.isFinishing());
	}

	@Test
	public void registrationPicksACityWithoutDistricts() throws Exception {
		LoginRegisterActivity first = start(LoginRegisterActivity.class);
		waitForProgressGone();
		first.finish();
		List<AreaBean> areas = Db.findAll(app(), AreaBean.class);
		// Removing every area of city code 130100 leaves a city with no districts; province 2 then
		// yields an address of only province and city.
		areas.removeIf(a -> a.getCitycode().equals("130100"));
		Db.saveAll(app(), areas);
		LoginRegisterActivity reg = start(LoginRegisterActivity.class);
		click(reg, R.id.login_layout6);
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		wheel(picker, R.id.id_province).setCurrentItem(2);
		picker.findViewById(R.id.btn_confirm).performClick();
		assertEquals("河北省 石家庄市", text(reg, R.id.login_et_address));
		fillRegistration(reg, "13900000009", "abc123", "abc123");
		click(reg, R.id.login_btn_register);
		waitForToast("注册成功");
	}

	@Test
	public void changedPasswordLogsOutAndTheNewPasswordLogsIn() throws Exception {
		TabsActivity tabs = login();
		MyActivity my = tab(tabs, 3, MyActivity.class);
		click(my, R.id.xiugaimima);
		MyPasswordActivity pw = follow(MyPasswordActivity.class);
		type(pw, R.id.my_et_old, PWD);
		type(pw, R.id.my_et_pw, "abcdef");
		type(pw, R.id.my_et_pw1, "abcdef");
		click(pw, R.id.my_btn_ok);
		LoginActivity login = follow(LoginActivity.class);
		assertEquals("密码修改成功，请重新登录", toast());
		assertEquals("", pref("pwd"));
		// A successful change must finish the tabs, profile and password screens, clear the stored
		// password and keep the phone in the login field.
		assertTrue(tabs.isFinishing() && my.isFinishing() && pw.isFinishing());
		assertEquals(PHONE, text(login, R.id.et_phone));

		type(login, R.id.et_pwd, "abcdef");
		click(login, R.id.btn_login);
		follow(TabsActivity.class);
	}

	@Test
	public void changePasswordChecksItsFormAndAWrongOldPasswordShowsTheMsgAndStays() throws Exception {
		MyActivity my = tab(login(), 3, MyActivity.class);
		click(my, R.id.xiugaimima);
		MyPasswordActivity pw = follow(MyPasswordActivity.class);
		clickSays(pw, R.id.my_btn_ok, "请输入当前密码");
		type(pw, R.id.my_et_old, "wrong");
		clickSays(pw, R.id.my_btn_ok, "请输入密码");
		type(pw, R.id.my_et_pw, "abcdef");
		clickSays(pw, R.id.my_btn_ok, "确认密码不能为空");
		type(pw, R.id.my_et_pw1, "abcdeg");
		clickSays(pw, R.id.my_btn_ok, "两次密码输入不一致！");
		type(pw, R.id.my_et_pw1, "abcdef");
		click(pw, R.id.my_btn_ok);
		// The empty and mismatched fields are reported before any request; only the server catches
		// the wrong old password, and the stored password stays.
		waitForToast("原密码错误");
		assertNull(nextStarted());
		assertFalse(pw.isFinishing() || my.isFinishing());
		assertEquals(PWD, pref("pwd"));
	}

	@Test
	public void logoutClearsTheSavedLoginAndOpensLogin() throws Exception {
		TabsActivity tabs = login();
		MyActivity my = tab(tabs, 3, MyActivity.class);
		click(my, R.id.tuichu);
		// The negative button cancels the logout and leaves the saved password and the profile
		// screen as they were.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(PWD, pref("pwd"));
		assertFalse(my.isFinishing());

		click(my, R.id.tuichu);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForStart(LoginActivity.class);
		assertEquals("", pref("username"));
		assertEquals("", pref("pwd"));
		assertTrue(tabs.isFinishing() && my.isFinishing());
	}

	@Test
	public void tabsHoldTheFourScreensAndChangeTabSwitches() throws Exception {
		TabsActivity tabs = login();
		tab(tabs, 0, HomeActivity.class);
		tab(tabs, 1, QuanZiActivity.class);
		tab(tabs, 2, YongHuLiangActivity.class);
		MyActivity my = tab(tabs, 3, MyActivity.class);
		// The profile's entry switches the tab host to tab 2 rather than starting a screen.
		click(my, R.id.yonghuliang);
		idleFor(100);
		assertEquals(2, tabs.getTabHost().getCurrentTab());
	}
}
