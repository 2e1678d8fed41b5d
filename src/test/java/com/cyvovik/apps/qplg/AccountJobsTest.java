/*
 * Robolectric tests that drive the user-count tab, the my tab, the profile editor, call records
 * and browse history through the real activity views. Each test starts from resetApp; most log in,
 * then reach a screen with tab or follow. Results are checked against what the screens show and
 * against the same HTTP API, which the tests also call directly through api(). Network work is
 * awaited with waitUntil or waitForToast. Region tables exist only in tests that first call
 * fillRegions, so the dropdown and region-picker tests depend on that call.
 */
package com.cyvovik.apps.qplg;

import static com.cyvovik.apps.qplg.JobTestSupport.click;
import static com.cyvovik.apps.qplg.JobTestSupport.follow;
import static com.cyvovik.apps.qplg.JobTestSupport.login;
import static com.cyvovik.apps.qplg.JobTestSupport.nextStarted;
import static com.cyvovik.apps.qplg.JobTestSupport.resetApp;
import static com.cyvovik.apps.qplg.JobTestSupport.start;
import static com.cyvovik.apps.qplg.JobTestSupport.tab;
import static com.cyvovik.apps.qplg.JobTestSupport.toast;
import static com.cyvovik.apps.qplg.JobTestSupport.type;
import static com.cyvovik.apps.qplg.JobTestSupport.waitForStart;
import static com.cyvovik.apps.qplg.JobTestSupport.waitForToast;
import static com.cyvovik.apps.qplg.JobTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvovik.apps.bean.LoginResponseBean;
import cn.cyvovik.apps.bean.ShopBean;
import cn.cyvovik.apps.bean.UserMsgBean;

import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.MD5;
import com.cyvovik.uploadfilebybase64.UploadResultBean;
import com.cyvovik.uploadfilebybase64.client.ClientUplaod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Collections;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Issue 9: the user-count tab and the "my" tab with the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Must equal the key that login() leaves in BaseActivity.loginJson. One test compares a
	 * started screen's key extra against it, another swaps it out to make the login stale, and the
	 * call and browse tests pass it to the server.
	 */
	private static final String KEY = "k1a2b3c4d5e6f701"; // user 1's key in stubs/server/data.json

	@Before
	public void setUp() throws Exception {
		// Every test relies on this reset. Its counts assume the four users and the stored login
		// it restores.
		resetApp();
	}

	// ---- user count tab

	@Test
	public void userCountShowsTheTotalPagesUpAndRefreshesDown() throws Exception {
		fillRegions();
		// Seven registrations plus the four users already present make 11. The first page shows
		// 10, and the pull-up below adds the eleventh.
		for (int i = 1; i <= 7; i++) {
			api("userRegister", "username", "1390000000" + i, "userpwd", "x", "login_nick", "新车主" + i);
		}
		final YongHuLiangActivity count = tab(login(), 2, YongHuLiangActivity.class);
		waitUntil("first page", () -> rows(count) == 10);
		assertEquals("用户量：11", text(count, R.id.title_text));

		// A negative dy pulls up at the list's end to load page 2. The list grows by one, and the
		// last user registered is at index 10.
		drag(count, -300);
		waitUntil("second page", () -> rows(count) == 11);
		assertEquals("新车主7", name(count, 10));

		// An eighth user is registered after the list has loaded, so only a refresh can show it.
		api("userRegister", "username", "13900000008", "userpwd", "x", "login_nick", "新车主8");
		drag(count, 300);
		waitUntil("refresh", () -> text(count, R.id.title_text).equals("用户量：12"));
		// After the refresh the list holds a single 10-row page again, so a pull-down replaces the
		// rows rather than appending to them.
		assertEquals(10, rows(count));
	}

	@Test
	public void searchWordAndRegionDropdownsFilterTheUsers() throws Exception {
		fillRegions();
		final YongHuLiangActivity count = tab(login(), 2, YongHuLiangActivity.class);
		waitUntil("all users", () -> rows(count) == 4);
		// The search word alone narrows the list to one user.
		type(count, R.id.home_et_search, "青岛");
		click(count, R.id.btn_search);
		waitUntil("search", () -> rows(count) == 1);
		assertEquals("青岛李师傅", name(count, 0));

		// The word is cleared before the region step, so only the dropdowns filter the next
		// searches.
		type(count, R.id.home_et_search, "");
		click(count, R.id.title_textbtn1);
		pick(count, R.id.list_onelist, 0); // 山东省 picks its first city and area with it
		assertEquals("济南市", text(count, R.id.title_textbtn2));
		assertEquals("历下区", text(count, R.id.title_textbtn3));
		click(count, R.id.title_textbtn2);
		// The city list marks row 0 because picking the province also selected its first city. The
		// row is drawn fresh through the adapter and its ColorDrawable compared with row_selected.
		ListView cities = (ListView) count.findViewById(R.id.list_twolist);
		assertEquals(count.getResources().getColor(R.color.row_selected),
				((ColorDrawable) cities.getAdapter().getView(0, null, cities).getBackground()).getColor());
		click(count, R.id.btn_search);
		// The wait checks both the count and the name, because the result of the earlier search
		// also had one row.
		waitUntil("历下区", () -> rows(count) == 1 && name(count, 0).equals("老王汽修"));

		click(count, R.id.title_textbtn3);
		pick(count, R.id.list_threelist, 1);
		click(count, R.id.btn_search);
		waitUntil("市中区", () -> rows(count) == 1 && name(count, 0).equals("历下赵哥"));

		click(count, R.id.title_textbtn1);
		pick(count, R.id.list_onelist, 3); // 广东省: its only city, 东莞市, has no districts
		assertEquals("东莞市", text(count, R.id.title_textbtn2));
		// With no districts, the area header keeps its placeholder text 区, and tapping it leaves
		// the area list hidden.
		assertEquals("区", text(count, R.id.title_textbtn3));
		click(count, R.id.title_textbtn3);
		assertEquals(View.GONE, count.findViewById(R.id.list_threelist).getVisibility());
	}

	@Test
	public void withoutRegionTablesTheUsersStayAndTheProvinceHeaderStaysShut() throws Exception {
		final YongHuLiangActivity count = tab(login(), 2, YongHuLiangActivity.class);
		waitUntil("all users", () -> rows(count) == 4);
		Thread.sleep(300); // the region codes asked for in their place arrive too
		JobTestSupport.idleFor(10);
		// Still four rows after those late responses, so their arrival neither reloads nor clears
		// the user list.
		assertEquals(4, rows(count));
		click(count, R.id.title_textbtn1);
		// With no province data, tapping the province header does not open its list.
		assertEquals(View.GONE, count.findViewById(R.id.list_onelist).getVisibility());
	}

	// ---- my tab

	@Test
	public void myTabShowsTheLoginAndItsRowsLeadOn() throws Exception {
		TabsActivity tabs = login();
		MyActivity my = tab(tabs, 3, MyActivity.class);
		// The header puts the nickname and the account on two lines.
		assertEquals("昵称：老王汽修\n帐号：13800000001", text(my, R.id.My_logintoast));
		// The avatar must finish loading before the rows are tapped; waitForPicture describes what
		// counts as loaded.
		waitForPicture(avatar(my));

		click(my, R.id.longguijifen);
		// Points and contact details appear in the app's AlertDialog, read back from its alert_msg
		// view.
		assertEquals("目前积分为:20", dialogText());
		click(my, R.id.lianxiwomen);
		assertEquals("联系电话 :  10000000000 \r\nQQ：10000", dialogText());
		click(my, R.id.recommend_layout);
		// The recommend row starts a chooser; the share intent it offers sits in the chooser's
		// EXTRA_INTENT.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("推荐你使用汽配物流", share.getStringExtra(Intent.EXTRA_TEXT));

		click(my, R.id.yonghuliang);
		// The user-count row starts no activity; it switches the tab host to index 2, which needs
		// a main-looper pass first.
		JobTestSupport.idleFor(10);
		assertEquals(2, tabs.getTabHost().getCurrentTab());

		click(my, R.id.wodeshoucang);
		Intent favourites = waitForStart(GuanZhuActivity.class);
		assertEquals("1", favourites.getStringExtra("userId"));
		assertEquals(KEY, favourites.getStringExtra("key"));
		assertEquals("我的收藏", favourites.getStringExtra("title"));
		// Parallel arrays: tapping rows[i] must start screens[i]; only the start is checked here,
		// not the extras.
		int[] rows = { R.id.dianhuajilu, R.id.liulanjilu, R.id.xiugaixinxi, R.id.xiugaimima };
		Class<?>[] screens = { DianHuaJiLu.class, LiuLanJiLu.class, MyBusinessActivity.class, MyPasswordActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(my, rows[i]);
			waitForStart(screens[i]);
		}
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() throws Exception {
		MyActivity my = tab(login(), 3, MyActivity.class);
		click(my, R.id.about_layout);
		// follow picks up the activity that the tap started and runs it, so its views can be read.
		AboutActivity about = follow(AboutActivity.class);
		assertEquals("汽配物流", text(about, R.id.about_name));
		assertEquals("版本 1.0", text(about, R.id.about_version));
	}

	@Test
	public void avatarFromTheGalleryIsUploadedStoredAndShown() throws Exception {
		MyActivity my = tab(login(), 3, MyActivity.class);
		waitForPicture(avatar(my));
		click(my, R.id.xiugaitouxiang);
		// The avatar row opens a dialog with gallery and camera buttons; the gallery button starts
		// ACTION_PICK for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.df_myself_personalInfo_openPhtots).performClick();
		Intent pick = shadowOf(my).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		// Returning the picked content URI makes the screen start a crop for that same URI.
		shadowOf(my).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
		Intent crop = shadowOf(my).getNextStartedActivityForResult().intent;
		assertEquals(chosen, crop.getData());
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		// The crop result carries the bitmap under data. The screen shows that exact object,
		// checked with assertSame, and uploads it.
		shadowOf(my).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		waitForToast("头像修改成功");
		assertSame(photo, ((BitmapDrawable) avatar(my).getDrawable()).getBitmap());
		// The picture URL must agree in three places: the stored login, the server record, and the
		// bytes served at it, which must equal the file saved to external storage.
		String url = BaseActivity.loginJson.getUsermsg().getPic();
		assertEquals(url, serverUser().getString("pic"));
		File saved = new File(Environment.getExternalStorageDirectory(), "fulijie/testUserName/usericon.png");
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
		}
		// Empties the queue of started activities, so the next one checked comes from the tap on
		// the avatar.
		while (nextStarted() != null) {
		}
		click(my, R.id.My_head);
		Intent open = waitForStart(ChaKanTouXiangActivity.class);
		assertEquals(url, open.getStringExtra("url"));
		// The viewer must load that URL into its touxiang image, not a placeholder.
		waitForPicture((ImageView) start(ChaKanTouXiangActivity.class, open).findViewById(R.id.touxiang));
	}

	@Test
	public void cameraPhotoIsCroppedInPlaceThenUploaded() throws Exception {
		MyActivity my = tab(login(), 3, MyActivity.class);
		waitForPicture(avatar(my));
		click(my, R.id.xiugaitouxiang);
		ShadowDialog.getLatestDialog().findViewById(R.id.df_myself_personalInfo_openCamera).performClick();
		Intent camera = shadowOf(my).getNextStartedActivityForResult().intent;
		// The camera intent names its output file in EXTRA_OUTPUT; the test writes a 200x200 PNG
		// there itself, doing the camera's part.
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		try (OutputStream out = new FileOutputStream(shot.getPath())) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The camera result carries no intent; the screen then crops the file at that same URI.
		shadowOf(my).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(my).getNextStartedActivityForResult().intent;
		assertEquals(shot, crop.getData());
		// This crop result carries no bitmap. The upload still succeeds, and afterwards the shot
		// file no longer exists.
		shadowOf(my).receiveResult(crop, Activity.RESULT_OK, new Intent());

		waitForToast("头像修改成功");
		assertEquals(serverUser().getString("pic"), BaseActivity.loginJson.getUsermsg().getPic());
		assertFalse(new File(shot.getPath()).exists());
	}

	@Test
	public void cameraWithoutStorageSaysSoAndStaysPut() throws Exception {
		MyActivity my = tab(login(), 3, MyActivity.class);
		// Drains the result-starts made so far, so the null check at the end sees only what the
		// camera button started.
		while (shadowOf(my).getNextStartedActivityForResult() != null) {
		}
		// External storage is marked removed and pointed below a plain file, so no directory can
		// be created there and the avatar file cannot be made.
		File notADir = File.createTempFile("sdcard", "");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowEnvironment.setExternalStorageDirectory(new File(notADir, "storage").toPath());
		click(my, R.id.xiugaitouxiang);
		ShadowDialog.getLatestDialog().findViewById(R.id.df_myself_personalInfo_openCamera).performClick();
		assertEquals("头像文件创建失败", toast());
		// After the failure toast, no camera activity was started.
		assertNull(shadowOf(my).getNextStartedActivityForResult());
	}

	@Test
	public void uploadTakesPicturesOnly() throws Exception {
		File notes = File.createTempFile("notes", ".txt");
		Files.write(notes.toPath(), "hello".getBytes("UTF-8"));
		// The upload client is called directly with a text file. The server answers with a
		// parameter error and an empty remote file name.
		UploadResultBean result = ClientUplaod.upload("http://app.example:8080/app/api/upload",
				Collections.singletonList(notes)).get(0);
		assertEquals("上传文件参数错误", result.getMsg());
		assertEquals("", result.getRemoteFileName());
	}

	// ---- profile editor

	@Test
	public void profileEditsReachTheServerTheStoredLoginAndTheMyTab() throws Exception {
		fillRegions();
		MyActivity my = tab(login(), 3, MyActivity.class);
		click(my, R.id.xiugaixinxi);
		MyBusinessActivity edit = follow(MyBusinessActivity.class);
		// The region row joins the province, city and area names with spaces.
		assertEquals("山东省 济南市 历下区", text(edit, R.id.my_tv_province));

		// save waits for the input popup to close, which happens once the nickname is saved.
		save(edit, R.id.my_rl_nice, "王师傅");
		assertEquals("王师傅", text(edit, R.id.my_tv_nice));
		// idleFor lets pending main-thread work run before the my tab's header is read.
		JobTestSupport.idleFor(10);
		assertEquals("昵称：王师傅\n帐号：13800000001", text(my, R.id.My_logintoast));

		save(edit, R.id.my_rl_name, "王建民");
		save(edit, R.id.my_rl_address, "香港中路9号");
		assertEquals("王建民", text(edit, R.id.my_tv_name));
		assertEquals("香港中路9号", text(edit, R.id.my_tv_address));

		click(edit, R.id.my_rl_province);
		// The region popup holds province, city and district wheels. City index 1 and district
		// index 2 under the first province give 青岛市 黄岛区 with the filled tables.
		final PopupWindow region = latestPopup();
		((WheelView) region.getContentView().findViewById(R.id.id_city)).setCurrentItem(1);
		((WheelView) region.getContentView().findViewById(R.id.id_district)).setCurrentItem(2);
		region.getContentView().findViewById(R.id.btn_confirm).performClick();
		// The popup closes only after the save completes, so waiting on isShowing waits for the
		// server call.
		waitUntil("region saved", () -> !region.isShowing());
		assertEquals("山东省 青岛市 黄岛区", text(edit, R.id.my_tv_province));

		JSONObject server = serverUser();
		UserMsgBean stored = BaseActivity.loginJson.getUsermsg();
		assertEquals("王师傅", server.getString("nickname"));
		assertEquals("370211", server.getString("areacode"));
		// Parallel arrays: stored field i must equal server key keys[i]. The key is the assert
		// message, so a mismatch names the field.
		String[] mine = { stored.getNickname(), stored.getReallyname(), stored.getAddress(), stored.getProvincecode(),
				stored.getCitycode(), stored.getAreacode(), stored.getAreaid(), stored.getAreaname() };
		String[] keys = { "nickname", "reallyname", "address", "provincecode", "citycode", "areacode", "areaid", "areaname" };
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], server.getString(keys[i]), mine[i]);
		}
	}

	@Test
	public void regionWhoseCityHasNoDistrictsIsSaved() throws Exception {
		fillRegions();
		MyActivity my = tab(login(), 3, MyActivity.class);
		click(my, R.id.xiugaixinxi);
		MyBusinessActivity edit = follow(MyBusinessActivity.class);
		click(edit, R.id.my_rl_province);
		final PopupWindow region = latestPopup();
		((WheelView) region.getContentView().findViewById(R.id.id_province)).setCurrentItem(3);
		region.getContentView().findViewById(R.id.btn_confirm).performClick();
		waitUntil("region saved", () -> !region.isShowing());
		assertEquals("广东省 东莞市", text(edit, R.id.my_tv_province));
		JSONObject server = serverUser();
		assertEquals("441900", server.getString("citycode"));
		// A city without districts is saved with an empty area code and a two-part region label.
		assertEquals("", server.getString("areacode"));
		assertEquals("441900", BaseActivity.loginJson.getUsermsg().getCitycode());
	}

	@Test
	public void emptyOrRefusedEditKeepsThePopupAndTheOldValue() throws Exception {
		MyActivity my = tab(login(), 3, MyActivity.class);
		click(my, R.id.xiugaixinxi);
		MyBusinessActivity edit = follow(MyBusinessActivity.class);
		click(edit, R.id.my_rl_name);
		PopupWindow input = latestPopup();
		// OK with an empty input is refused with a toast, and the popup stays open.
		input.getContentView().findViewById(R.id.login_city_ok).performClick();
		assertEquals("内容不能为空", toast());

		// A login whose key the server no longer takes.
		String json = JsonUtils.getGson().toJson(BaseActivity.loginJson).replace(KEY, "stale");
		// Round-tripping through Gson replaces the key in the stored login and leaves its other
		// fields as they were.
		BaseActivity.loginJson = JsonUtils.getGson().fromJson(json, LoginResponseBean.class);
		((EditText) input.getContentView().findViewById(R.id.my_et_input)).setText("王建民");
		input.getContentView().findViewById(R.id.login_city_ok).performClick();
		waitForToast("登录已失效，请重新登录");
		// When the key is refused, the popup stays open and the old name 王建国 is kept on screen, in
		// the stored login and on the server.
		assertTrue(input.isShowing());
		assertEquals("王建国", text(edit, R.id.my_tv_name));
		assertEquals("王建国", BaseActivity.loginJson.getUsermsg().getReallyname());
		assertEquals("王建国", serverUser().getString("reallyname"));
	}

	// ---- call records and browse history

	@Test
	public void callRecordsListNewestFirstPageOpenAndCallAgain() throws Exception {
		// Eleven calls, to shops 1001 through 1011, recorded straight on the server. Newest first,
		// the list shows 1011 at row 0 and 1001 at index 10 after page two.
		for (int id = 1001; id <= 1011; id++) {
			api("userPhoneCount", "userid", "1", "key", KEY, "shopid", String.valueOf(id));
		}
		MyActivity my = tab(login(), 3, MyActivity.class);
		click(my, R.id.dianhuajilu);
		final DianHuaJiLu calls = follow(DianHuaJiLu.class);
		waitUntil("first page", () -> rows(calls) == 10);
		assertEquals("1011", shop(calls, 0).getShopid());
		drag(calls, -300);
		waitUntil("second page", () -> rows(calls) == 11);
		assertEquals("1001", shop(calls, 10).getShopid());

		pick(calls, R.id.content_view, 0);
		assertEquals("1011", waitForStart(HomeBusinessInfoActivity.class).getStringExtra("Shopid"));

		ListView list = (ListView) calls.findViewById(R.id.content_view);
		// Row 10's call button opens a popup of the shop's numbers, two of them. Picking row 1
		// dials the second number and records a new call.
		list.getAdapter().getView(10, null, list).findViewById(R.id.home_business_call).performClick();
		ListView numbers = (ListView) latestPopup().getContentView().findViewById(R.id.login_lt_choose);
		assertEquals(2, numbers.getCount());
		pick(numbers, 1);
		Intent dial = nextStarted();
		assertEquals("tel:13905310001", dial.getData().toString());
		// The server must list the fresh call to 1001 first before the pull-down; after it, row 0
		// of a single 10-row page is 1001.
		waitUntil("call recorded", () -> api("getUserPhoneList", "userid", "1", "page", "1")
				.getJSONArray("shoplist").getJSONObject(0).getString("shopid").equals("1001"));
		drag(calls, 300);
		waitUntil("refreshed", () -> rows(calls) == 10 && shop(calls, 0).getShopid().equals("1001"));
	}

	@Test
	public void browseHistoryListsTheViewedShopsPagedAndOpensOne() throws Exception {
		// Eleven views, of shops 1004 through 1014. Newest first, that gives 1014 at row 0 and
		// 1004 at row 10 once the pull-up adds page two.
		for (int id = 1004; id <= 1014; id++) {
			api("userLiuLanCount", "userid", "1", "key", KEY, "shopid", String.valueOf(id));
		}
		MyActivity my = tab(login(), 3, MyActivity.class);
		click(my, R.id.liulanjilu);
		final LiuLanJiLu views = follow(LiuLanJiLu.class);
		assertEquals("浏览记录", text(views, R.id.title_text));
		waitUntil("first page", () -> rows(views) == 10);
		assertEquals("1014", shop(views, 0).getShopid());
		drag(views, -300);
		waitUntil("second page", () -> rows(views) == 11);
		pick(views, R.id.content_view, 10);
		assertEquals("1004", waitForStart(HomeBusinessInfoActivity.class).getStringExtra("Shopid"));
	}

	// ---- helpers

	/** Fills the region tables the way a first start does: the guide saves them, then sets flag. */
	private static void fillRegions() throws Exception {
		final YiDaoYe guide = start(YiDaoYe.class);
		waitUntil("regions saved", () -> guide.flag);
	}

	/** Calls the stand-in directly, as another client would: to make input or read what it keeps. */
	private static JSONObject api(String name, String... pairs) throws Exception {
		// Query pairs alternate name and value. The first gets ?, the rest get &, and values are
		// URL-encoded. Example: api("x", "a", "1", "b", "2") requests .../x?a=1&b=2. An odd count
		// indexes past the end of the array.
		StringBuilder url = new StringBuilder("http://api.example:8080/app/api/").append(name);
		for (int i = 0; i < pairs.length; i += 2) {
			url.append(i == 0 ? '?' : '&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		try (InputStream in = new URL(url.toString()).openStream()) {
			// The whole body is decoded as UTF-8 and must parse as a JSON object.
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}

	/** User 1 as the server now keeps it. */
	private static JSONObject serverUser() throws Exception {
		// Logs in again with the upper-case MD5 of the test password and returns only the usermsg
		// object.
		return api("userLogin", "username", JobTestSupport.PHONE, "userpwd", MD5.Md5(JobTestSupport.PWD).toUpperCase())
				.getJSONObject("usermsg");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int rows(Activity a) {
		// Counts through the adapter, so rows not on screen are counted too.
		return ((ListView) a.findViewById(R.id.content_view)).getAdapter().getCount();
	}

	private static String name(Activity a, int row) {
		ListView list = (ListView) a.findViewById(R.id.content_view);
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.text_Name)).getText().toString();
	}

	private static ShopBean shop(Activity a, int row) {
		return (ShopBean) ((ListView) a.findViewById(R.id.content_view)).getAdapter().getItem(row);
	}

	private static void pick(Activity a, int listId, int row) {
		pick((ListView) a.findViewById(listId), row);
	}

	private static void pick(ListView list, int row) {
		// Draws the row fresh through the adapter and clicks it with position and id both set to
		// row. The view passed is not the one on screen.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString();
	}

	private static ImageView avatar(Activity my) {
		return (ImageView) my.findViewById(R.id.My_head);
	}

	/** Waits until the image loader has shown its picture there, in place of any placeholder. */
	private static void waitForPicture(final ImageView view) throws Exception {
		// Three checks: nothing is still loading for the view, it holds a BitmapDrawable, and that
		// drawable was not made from a resource id (-1), which rules out a placeholder resource.
		waitUntil("picture", () -> ImageLoader.getInstance().getLoadingUriForView(view) == null
				&& view.getDrawable() instanceof BitmapDrawable
				&& shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
	}

	/** Types into the profile editor's input popup from the given row, saves, and waits until it closes. */
	private static void save(MyBusinessActivity edit, int row, String value) throws Exception {
		click(edit, row);
		final PopupWindow input = latestPopup();
		((EditText) input.getContentView().findViewById(R.id.my_et_input)).setText(value);
		input.getContentView().findViewById(R.id.login_city_ok).performClick();
		waitUntil("saved " + value, () -> !input.isShowing());
	}

	/** A finger drag on the pull-to-refresh layout: dy < 0 pulls up at the list's end, dy > 0 down at its top. */
	private static void drag(Activity a, int dy) {
		ListView list = (ListView) a.findViewById(R.id.content_view);
		// Scrolls to the last row before a pull-up, or the first before a pull-down, then idles so
		// the layout sees the list at that edge.
		list.setSelection(dy < 0 ? list.getCount() - 1 : 0);
		JobTestSupport.idleFor(100);
		JobTestSupport.drag(a.findViewById(R.id.refresh_view), dy);
		// Runs the main-thread work that the drag posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
