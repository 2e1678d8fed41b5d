/*
 * Drives the home tab end to end under Robolectric: it logs in through JobTestSupport, opens the
 * tab's screens and the screens they start, and checks rows, texts, saved preferences, popups and
 * started intents against fixed data. The static tabs field is shared state: home() sets it and
 * homeAgain() and the tab switches reuse it, so home() must run first in a test. Replies arrive
 * asynchronously, so checks go through polling waits such as waitUntil, waitForRows and
 * waitForToast, and settle gives the main looper real time to take in late replies before an exact
 * count is compared.
 */
package com.cyvovik.apps.qplg;

import static com.cyvovik.apps.qplg.JobTestSupport.click;
import static com.cyvovik.apps.qplg.JobTestSupport.follow;
import static com.cyvovik.apps.qplg.JobTestSupport.idleFor;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvovik.apps.bean.GuangGaoBean;
import cn.cyvovik.apps.bean.LoginResponseBean;
import cn.trinea.android.common.util.PreferencesUtils;

import com.cyvovik.apps.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: the home tab's jobs, from HomeActivity as the first tab's content after a login. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void setUp() throws Exception {
		// Clears the app's state before every test so logins, preferences and records from an
		// earlier test do not carry over.
		resetApp();
	}

	// ---- helpers

	private static TabsActivity tabs;

	/** Logs in and starts the home tab; waits for its shop rows (the header is row 0). */
	private static HomeActivity home() throws Exception {
		// The tab host from login is kept in the static field so homeAgain and later tab switches
		// use the same host.
		tabs = login();
		return homeAgain();
	}

	/**
	 * Reads the static tabs field, so home() must have run earlier in the same test; it reopens
	 * tab 0 and waits for rows again.
	 */
	private static HomeActivity homeAgain() throws Exception {
		HomeActivity home = tab(tabs, 0, HomeActivity.class);
		// Two rows means the header at position 0 plus at least one shop, so a list holding only
		// the header keeps the wait going.
		waitForRows(list(home, R.id.content_view), 2);
		return home;
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static void waitForRows(final AdapterView<?> list, final int n) throws Exception {
		// Waits for at least n rows, not exactly n, so a test that needs an exact count asserts it
		// separately afterwards.
		waitUntil(n + " rows", () -> list.getCount() >= n);
	}

	private static void waitForText(final Activity a, final int id, final String text) throws Exception {
		waitUntil(text, () -> text.equals(text(a, id)));
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter with no recycled view, so the texts come from the
		// adapter's data even for positions scrolled off screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The texts of rows from..count-1 of a list, read at id. */
	private static List<String> texts(ListView list, int from, int id) {
		List<String> texts = new ArrayList<String>();
		// Runs to the list's size at the time of the call; a start of 1 skips the home list's
		// header row.
		for (int i = from; i < list.getCount(); i++) {
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	private static Intent waitForIntent() throws Exception {
		// A one-element array lets the lambda keep the intent it pulled, since nextStarted hands
		// out each started intent only once.
		final Intent[] found = new Intent[1];
		waitUntil("a started intent", () -> (found[0] = nextStarted()) != null);
		return found[0];
	}

	private static int res(android.graphics.drawable.Drawable d) {
		// Gives the resource id a drawable was inflated from; a drawable made from a loaded image
		// has no positive id, which the shop-picture wait relies on.
		return shadowOf(d).getCreatedFromResId();
	}

	private static String pref(String key) {
		return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), key);
	}

	private static View dot(HomeActivity home, int i) {
		// The dot strip holds one dot per banner picture, in the same order as the pictures.
		return ((LinearLayout) home.findViewById(R.id.gallery_point_linear)).getChildAt(i);
	}

	private static PopupWindow popup() {
		// Only the most recently shown popup is returned, so each check reads the popup that was
		// just opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ListView popupList() {
		// The city chooser and the phone chooser both use this list id, so this helper reads
		// either one.
		return (ListView) popup().getContentView().findViewById(R.id.login_lt_choose);
	}

	/** Runs the main looper for a moment of real time, so replies in flight arrive. */
	private static void settle() throws Exception {
		// Fifty rounds of idling with a 10 ms sleep give about half a second of real time for
		// replies from other threads to be posted and handled.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** A drag of the pull-to-refresh layout 200px upward from its middle: a load more. */
	private static void dragUp(View v) {
		// The negative distance is what makes the drag go upward.
		JobTestSupport.drag(v, -200);
	}

	// ---- home feed

	@Test
	public void homeFeedShowsAreasBannerAndShopRows() throws Exception {
		HomeActivity home = home();
		assertEquals("济南", text(home, R.id.top_city));
		// Opening the home tab saves the shown city's area id and name in preferences, where later
		// screens read them.
		assertEquals("370100", pref("areaId"));
		assertEquals("济南", pref("areaName"));
		click(home, R.id.top_city);
		assertTrue(popup().isShowing());
		// The chooser lists the three areas in this order; later tests pick position 1 to get 青岛.
		assertEquals(Arrays.asList("济南", "青岛", "郑州"), texts(popupList(), 0, R.id.cityName));

		ListView list = list(home, R.id.content_view);
		// Twelve rows are the header plus eleven shops.
		assertEquals(12, list.getCount());
		View row = row(list, 1);
		assertEquals("济南豪沃重卡专营店", text(row, R.id.home_business_name));
		assertEquals("主营:豪沃整车及原厂配件", text(row, R.id.home_business_products));
		assertEquals("济南市历下区经十路100号", text(row, R.id.home_business_address));
		LinearLayout chips = (LinearLayout) row.findViewById(R.id.biaoqian);
		// Chip texts carry a space on each side; vip gets the red background and 认证 the blue one.
		assertEquals(" vip ", ((TextView) chips.getChildAt(0)).getText().toString());
		assertEquals(R.drawable.bg_red_corners, res(chips.getChildAt(0).getBackground()));
		assertEquals(" 认证 ", ((TextView) chips.getChildAt(1)).getText().toString());
		assertEquals(R.drawable.blue_rounded, res(chips.getChildAt(1).getBackground()));
		final ImageView pic = (ImageView) row.findViewById(R.id.home_business_iv);
		// Passes only once a picture is set and did not come from a resource, that is, a loaded
		// image has replaced any placeholder.
		waitUntil("the shop picture", () -> pic.getDrawable() != null && res(pic.getDrawable()) <= 0);

		AdapterView<?> banner = (AdapterView<?>) home.findViewById(R.id.image_gallery);
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.gallery_point_linear)).getChildCount());
		// There are three dots but an item at position 4: the banner wraps, so position 4 is 4 mod
		// 3 = 1, the second picture, the same one the roll below selects.
		assertEquals("http://api.example:8080/images/banner2.png", ((GuangGaoBean) banner.getItemAtPosition(4)).getPic());
		// The banner rolls on by itself after 5 seconds, lighting the next dot.
		assertEquals(0, banner.getSelectedItemPosition());
		// Moves the clock past the 5-second roll.
		idleFor(5000);
		assertEquals("http://api.example:8080/images/banner2.png", ((GuangGaoBean) banner.getSelectedItem()).getPic());
		assertEquals(R.drawable.feature_point_cur, res(dot(home, 1).getBackground()));
		assertEquals(R.drawable.feature_point, res(dot(home, 0).getBackground()));
		// Clicking banner position 4 opens the shop linked to that picture, passing its id as
		// Shopid.
		banner.performItemClick(null, 4, 4);
		assertEquals("1006", waitForStart(HomeBusinessInfoActivity.class).getStringExtra("Shopid"));
		// List position 2 is the second shop, because position 0 is the header.
		list.performItemClick(null, 2, 2);
		assertEquals("1002", waitForStart(HomeBusinessInfoActivity.class).getStringExtra("Shopid"));
	}

	/** HomeActivity1, the second copy of the home screen, started as its manifest entry allows. */
	@Test
	public void theSecondHomeScreenRollsItsBannerAndReloadsForAPickedCity() throws Exception {
		login();
		// Started directly rather than through the tab host, with a window focus change delivered
		// as well, which setup alone does not do.
		HomeActivity1 home = Robolectric.buildActivity(HomeActivity1.class).setup().windowFocusChanged(true).get();
		final ListView shops = list(home, R.id.content_view);
		waitForRows(shops, 12);
		AdapterView<?> banner = (AdapterView<?>) home.findViewById(R.id.image_gallery);
		idleFor(5000);
		// One roll moves the selection from 0 to 1.
		assertEquals(1, banner.getSelectedItemPosition());
		click(home, R.id.top_city);
		// Position 1 of the chooser is 青岛, following the order checked in the first test.
		popupList().performItemClick(null, 1, 1);
		waitUntil("the shops of 青岛", () -> texts(shops, 1, R.id.home_business_name)
				.equals(Arrays.asList("青岛汕德卡服务站", "青岛起重机租赁")));
	}

	@Test
	public void cityChoiceIsSavedAndGovernsTheNextFeedPostsAndSearch() throws Exception {
		HomeActivity home = home();
		// The chooser opens from this control as well as from the city title.
		click(home, R.id.home_choose_n);
		popupList().performItemClick(null, 1, 1);
		// Picking a city closes the popup at once, before the new shops arrive.
		assertFalse(popup().isShowing());
		// Area id and name are saved straight away, so a screen opened now already reads the new
		// city.
		assertEquals("370200", pref("areaId"));
		assertEquals("青岛", pref("areaName"));
		assertEquals("青岛", text(home, R.id.top_city));
		final ListView shops = list(home, R.id.content_view);
		waitUntil("the shops of 青岛", () -> texts(shops, 1, R.id.home_business_name)
				.equals(Arrays.asList("青岛汕德卡服务站", "青岛起重机租赁")));

		// The reopened tab shows 青岛 again, taken from the saved preference rather than the default
		// 济南.
		home = homeAgain();
		assertEquals("青岛", text(home, R.id.top_city));
		assertEquals(Arrays.asList("青岛汕德卡服务站", "青岛起重机租赁"),
				texts(list(home, R.id.content_view), 1, R.id.home_business_name));
		QuanZiActivity posts = tab(tabs, 1, QuanZiActivity.class);
		// The posts tab follows the saved area too and shows three rows.
		waitForRows(list(posts, R.id.content_view), 3);
		assertEquals(3, list(posts, R.id.content_view).getCount());
		type(home, R.id.home_et_search, "汕德卡");
		click(home, R.id.btn_search);
		QuanJuSouSuoActivity found = follow(QuanJuSouSuoActivity.class);
		waitForRows(list(found, R.id.content_view), 1);
		// The wait only needs one row, so settling first lets any late reply add its rows before
		// the exact comparison.
		settle();
		// Only the 青岛 shop matches, so the search is limited to the chosen area.
		assertEquals(Arrays.asList("青岛汕德卡服务站"), texts(list(found, R.id.content_view), 0, R.id.home_business_name));
	}

	// ---- calls

	@Test
	public void callingAShopRecordsTheCallAndOpensTheDialer() throws Exception {
		HomeActivity home = home();
		AdapterView<?> banner = (AdapterView<?>) home.findViewById(R.id.image_gallery);
		// The banner is rolled once first, so the end of the test can show that the call's reply
		// did not reset it.
		idleFor(5000);
		ListView list = list(home, R.id.content_view);
		row(list, 1).findViewById(R.id.home_business_call).performClick();
		// The call popup lists the shop's landline and then its mobile, in the same row layout as
		// the city chooser.
		assertEquals(Arrays.asList("0531-88880001", "13905310001"), texts(popupList(), 0, R.id.cityName));
		popupList().performItemClick(null, 1, 1);
		Intent dial = waitForIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
		// place the call.
		assertEquals("tel:13905310001", dial.getDataString());
		assertFalse(popup().isShowing());
		settle();

		// The call record screen lists the called shop, which shows the call was recorded.
		DianHuaJiLu calls = start(DianHuaJiLu.class);
		waitForRows(list(calls, R.id.content_view), 1);
		assertEquals(Arrays.asList("济南豪沃重卡专营店"), texts(list(calls, R.id.content_view), 0, R.id.home_business_name));
		settle();
		// The reply to the call is no home feed and no banner roll: the rows and the banner stay.
		assertEquals(12, list.getCount());
		// The selection stays at 1, where the roll left it, so the reply to the record request did
		// not rebuild the feed.
		assertEquals(1, banner.getSelectedItemPosition());
	}

	@Test
	public void aCallFromTheResultsOrTheDetailLeavesThatScreenAsItWas() throws Exception {
		HomeActivity home = home();
		type(home, R.id.home_et_search, "济南");
		click(home, R.id.btn_search);
		QuanJuSouSuoActivity found = follow(QuanJuSouSuoActivity.class);
		ListView results = list(found, R.id.content_view);
		waitForRows(results, 7);
		row(results, 0).findViewById(R.id.home_business_call).performClick();
		popupList().performItemClick(null, 0, 0);
		assertEquals("tel:0531-88880001", waitForIntent().getDataString());
		settle();
		// All seven result rows are still there after the reply to the call.
		assertEquals(7, results.getCount());

		// Results have no header, so position 2 is the third shop, 济南汽车灯具城.
		results.performItemClick(null, 2, 2);
		HomeBusinessInfoActivity shop = follow(HomeBusinessInfoActivity.class);
		waitForText(shop, R.id.business, "济南汽车灯具城");
		click(shop, R.id.business_tv_phone);
		assertEquals(Arrays.asList("0531-88880006"), texts(popupList(), 0, R.id.cityName));
		popupList().performItemClick(null, 0, 0);
		assertEquals("tel:0531-88880006", waitForIntent().getDataString());
		settle();
		// The detail still shows the same shop after the reply to the call.
		assertEquals("济南汽车灯具城", text(shop, R.id.business));
	}

	// ---- shop detail

	@Test
	public void shopDetailShowsTheShopAndOpensItsParts() throws Exception {
		HomeActivity home = home();
		list(home, R.id.content_view).performItemClick(null, 1, 1);
		HomeBusinessInfoActivity shop = follow(HomeBusinessInfoActivity.class);
		waitForText(shop, R.id.business, "济南豪沃重卡专营店");
		assertEquals("济南市历下区经十路100号", text(shop, R.id.business_tv_address));
		assertEquals("0531-88880001", text(shop, R.id.business_tv_phone));
		// The detail writes these labels with a full-width colon, while the home row uses an ASCII
		// one.
		assertEquals("主营：豪沃整车及原厂配件", text(shop, R.id.business_tv_majorOperate));
		assertEquals("兼营：轮胎、机油", text(shop, R.id.business_tv_concurrenOperate));
		assertEquals("5分", text(shop, R.id.business_degree));
		assertEquals("128", text(shop, R.id.business_tv_count));
		// A score of 5 selects the five-star drawable.
		assertEquals(R.drawable.business_stars5, res(((ImageView) shop.findViewById(R.id.business_stars)).getDrawable()));
		// The description is loaded into the web view as data with a base URL; here the business
		// text has no colon.
		assertTrue(shadowOf((WebView) shop.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data
				.contains("主营豪沃整车及原厂配件"));
		assertEquals(4, ((LinearLayout) shop.findViewById(R.id.gallery_point_linear)).getChildCount());
		AdapterView<?> goods = (AdapterView<?>) shop.findViewById(R.id.business_product);
		assertEquals(3, goods.getCount());
		assertEquals("豪沃前桥", text(goods.getAdapter().getView(1, null, goods), R.id.catalog_tv_name));

		goods.performItemClick(null, 1, 1);
		Intent pager = waitForStart(ImagePagerActivity.class);
		// The pager gets the tapped position and all three image URLs of the shop's products, so
		// it opens at the tapped picture.
		assertEquals(1, pager.getIntExtra("position", -1));
		assertEquals(Arrays.asList("http://api.example:8080/images/goods1001_1.png",
				"http://api.example:8080/images/goods1001_2.png", "http://api.example:8080/images/goods1001_3.png"),
				pager.getStringArrayListExtra("imageUrls"));
		click(shop, R.id.business_btn_more);
		GengDuoChanPinActivity more = follow(GengDuoChanPinActivity.class);
		waitForRows((AdapterView<?>) more.findViewById(R.id.gridview), 3);
		click(shop, R.id.business_tv_address);
		Intent map = waitForStart(MapPositionActivity.class);
		assertEquals("济南豪沃重卡专营店", map.getStringExtra("name"));
		// The coordinates are passed as strings, not numbers.
		assertEquals("36.6512", map.getStringExtra("lat"));
		assertEquals("117.1201", map.getStringExtra("lng"));

		// Opening the detail added the shop to the browsing history.
		LiuLanJiLu viewed = start(LiuLanJiLu.class);
		waitForRows(list(viewed, R.id.content_view), 1);
		assertEquals(Arrays.asList("济南豪沃重卡专营店"), texts(list(viewed, R.id.content_view), 0, R.id.home_business_name));
	}

	@Test
	public void collectAndUncollectFlipTheIconAndTheSavedShopsAndARefusalStays() throws Exception {
		HomeActivity home = home();
		list(home, R.id.content_view).performItemClick(null, 1, 1);
		HomeBusinessInfoActivity shop = follow(HomeBusinessInfoActivity.class);
		waitForText(shop, R.id.business, "济南豪沃重卡专营店");
		ImageView icon = (ImageView) shop.findViewById(R.id.business_ib_collect);
		click(shop, R.id.business_ib_collect);
		waitForToast("收藏成功");
		// The collected state uses the _f drawable and the uncollected state the _n one.
		assertEquals(R.drawable.business_collect_f, res(icon.getDrawable()));
		// Each call opens a new saved-shops screen, so the list reflects the current collection.
		assertEquals(Arrays.asList("济南豪沃重卡专营店"), savedShops(home, 1));

		click(shop, R.id.business_ib_collect);
		waitForToast("已取消收藏");
		assertEquals(R.drawable.business_collect_n, res(icon.getDrawable()));
		assertEquals(Arrays.asList(), savedShops(home, 0));

		// Replaces the static login with one whose safekey is stale, so the next collect is
		// refused as an expired login.
		BaseActivity.loginJson = JsonUtils.getGson().fromJson(
				"{\"ret\":\"0\",\"usermsg\":{\"userid\":\"1\",\"safekey\":\"stale\"}}", LoginResponseBean.class);
		click(shop, R.id.business_ib_collect);
		waitForToast("登录已失效，请重新登录");
		// A refused collect leaves the icon as it was.
		assertEquals(R.drawable.business_collect_n, res(icon.getDrawable()));

		// a detail the server refused leaves nothing to collect
		list(home, R.id.content_view).performItemClick(null, 2, 2);
		HomeBusinessInfoActivity refused = follow(HomeBusinessInfoActivity.class);
		// Waits until the loading dialog has closed after the refused detail.
		waitUntil("the refused detail", () -> !ShadowDialog.getLatestDialog().isShowing());
		click(refused, R.id.business_ib_collect);
		settle();
		// After the click and a settle no dialog is showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The shop names of the saved-shops list the home tab's 关注 tile opens. */
	private static List<String> savedShops(HomeActivity home, int n) throws Exception {
		// For n = 0 the row wait passes at once, which is why settle runs before the rows are
		// read.
		home.findViewById(R.id.guanzhu).performClick();
		GuanZhuActivity saved = follow(GuanZhuActivity.class);
		waitForRows(list(saved, R.id.content_view), n);
		settle();
		return texts(list(saved, R.id.content_view), 0, R.id.home_business_name);
	}

	// ---- search

	@Test
	public void searchShowsTheShopsOfTheWordInTheAreaPaged() throws Exception {
		HomeActivity home = home();
		type(home, R.id.home_et_search, "济南");
		click(home, R.id.btn_search);
		Intent intent = waitForStart(QuanJuSouSuoActivity.class);
		assertEquals("济南", intent.getStringExtra("search_name"));
		// Started with the captured intent so its search_name extra reaches the screen.
		QuanJuSouSuoActivity found = start(QuanJuSouSuoActivity.class, intent);
		ListView results = list(found, R.id.content_view);
		waitForRows(results, 7);
		assertEquals("用户搜索", text(found, R.id.title_text));
		assertEquals(Arrays.asList("济南豪沃重卡专营店", "济南工程机械维修站", "济南汽车灯具城", "济南农机服务中心", "济南刹车片专卖",
				"济南蓄电池总汇", "济南汽车玻璃座椅"), texts(results, 0, R.id.home_business_name));
		// An empty box refuses the search and leaves the pulls working.
		type(found, R.id.home_et_search, "");
		click(found, R.id.btn_search);
		// The results screen's own box gives a different message from the home box.
		assertEquals("关键字不能为空", toast());
		type(found, R.id.home_et_search, "济南");
		// Selecting the last row puts the list at its end before the drag.
		results.setSelection(6);
		settle();
		dragUp(found.findViewById(R.id.refresh_view));
		settle();
		// Page 2 of seven matches is empty: the rows stay, none repeated.
		assertEquals(2, found.pageNum);
		assertEquals(7, results.getCount());
		dragUp(found.findViewById(R.id.refresh_view));
		settle();
		assertEquals(3, found.pageNum);
		// Position 1 of the results is shop 1004.
		results.performItemClick(null, 1, 1);
		assertEquals("1004", waitForStart(HomeBusinessInfoActivity.class).getStringExtra("Shopid"));
	}

	@Test
	public void aWordMatchingNothingShowsNoRowsAndAnEmptyBoxOpensNothing() throws Exception {
		HomeActivity home = home();
		click(home, R.id.btn_search);
		assertEquals("搜索内容不能为空", toast());
		// An empty box starts no screen at all.
		assertNull(nextStarted());
		type(home, R.id.home_et_search, "拖拉机配件");
		click(home, R.id.btn_search);
		QuanJuSouSuoActivity found = follow(QuanJuSouSuoActivity.class);
		waitForText(found, R.id.title_text, "用户搜索");
		// No header row here, so a word with no matches leaves a count of 0.
		assertEquals(0, list(found, R.id.content_view).getCount());
	}

	// ---- categories

	@Test
	public void categoryTilesListTheirClassesByPinyinAndARowOpensItsShops() throws Exception {
		HomeActivity home = home();
		int[] tiles = { R.id.zhongqiqingka, R.id.gongchengjixie, R.id.kechenongji, R.id.canpinfenlei };
		String[] titles = { "重汽轻卡", "工程机械", "客车农机", "产品分类" };
		String[] firsts = { "豪沃", "叉车", "播种机", "玻璃" };
		TongYongListActivity classes = null;
		for (int i = 0; i < 4; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent intent = waitForStart(TongYongListActivity.class);
			// The four tiles pass flag values 1 to 4 in order.
			assertEquals(i + 1, intent.getIntExtra("flag", 0));
			classes = start(TongYongListActivity.class, intent);
			waitForRows(list(classes, R.id.country_lvcountry), 5);
			assertEquals(titles[i], text(classes, R.id.title_text));
			assertEquals(firsts[i], text(row(list(classes, R.id.country_lvcountry), 0), R.id.sort_name));
		}
		ListView rows = list(classes, R.id.country_lvcountry);
		assertEquals(Arrays.asList("玻璃", "刹车片", "灯具", "机油", "轮胎", "滤清器", "蓄电池", "座椅"),
				texts(rows, 0, R.id.sort_name));
		// Row 4 (轮胎) shows the letter L; row 5 (滤清器) also starts with L, so its letter is hidden
		// and only the first row of each letter shows one.
		assertEquals("L", text(row(rows, 4), R.id.sort_letter));
		assertEquals(View.GONE, row(rows, 5).findViewById(R.id.sort_letter).getVisibility());

		View bar = classes.findViewById(R.id.sidrbar);
		long t = SystemClock.uptimeMillis();
		// The side bar is split into 27 equal slots; touching the middle of slot 11, counting from
		// 0, picks L.
		float y = bar.getHeight() * (11 + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		assertEquals("L", text(classes, R.id.dialog));
		// Picking L moves the list to its first L row, position 4.
		assertEquals(4, rows.getSelectedItemPosition());

		rows.performItemClick(null, 4, 4);
		Intent intent = waitForStart(BusinessListActivity.class);
		// Row 4's class id is passed on as productid.
		assertEquals("401", intent.getStringExtra("productid"));
		BusinessListActivity shops = start(BusinessListActivity.class, intent);
		waitForRows(list(shops, R.id.content_view), 2);
		assertEquals(Arrays.asList("济南豪沃重卡专营店", "历下轮胎批发中心"),
				texts(list(shops, R.id.content_view), 0, R.id.home_business_name));
	}

	// ---- sign-in, new products, back

	@Test
	public void signInOncePerDayGrowsTheScoreAndASecondIsRefused() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.qiandao).performClick();
		QianDaoActivity signIn = follow(QianDaoActivity.class);
		assertEquals("老王汽修", text(signIn, R.id.name));
		// The score starts at 20 and goes up by one for a successful sign-in.
		assertEquals("积分:20", text(signIn, R.id.jifen));
		click(signIn, R.id.qiandao);
		waitForToast("签到成功，积分+1");
		assertEquals("积分:21", text(signIn, R.id.jifen));
		click(signIn, R.id.qiandao);
		waitForToast("今天已经签到过了");
		// The refused second sign-in leaves the score at 21.
		assertEquals("积分:21", text(signIn, R.id.jifen));
	}

	@Test
	public void newProductsAreListedInPages() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.xinpinshangshi).performClick();
		XinPinShangShiActivity products = follow(XinPinShangShiActivity.class);
		ListView rows = list(products, R.id.content_view);
		// The first page brings ten rows.
		waitForRows(rows, 10);
		assertEquals("豪沃T7H驾驶室", text(row(rows, 0), R.id.catalog_tv_name));
		rows.setSelection(9);
		settle();
		dragUp(products.findViewById(R.id.refresh_view));
		// The pull appends the next page instead of replacing the list: 10 + 2 = 12 rows.
		waitForRows(rows, 12);
		settle();
		assertEquals(12, rows.getCount());
	}

	@Test
	public void backTwiceOnTheHomeTabExits() throws Exception {
		HomeActivity home = home();
		home.onBackPressed();
		// The first back only shows the exit hint; nothing finishes.
		assertEquals(home.getString(R.string.exit_alert), toast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
		// The second back finishes the home tab and its tab host together.
		assertTrue(tabs.isFinishing());
	}
}
