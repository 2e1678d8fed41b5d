/*
 * Drives the logistics list, its detail screen and the saved shops-and-firms screen under
 * Robolectric against the stub server, checking the rows, texts, dialer intents and icons each
 * action produces. setUp calls resetApp before each test, which reloads the server's seed data and
 * clears the static login. Most tests reach the list through logistics(): it lets the guide store
 * the region tree, logs in, taps the home tile and waits for the first ten rows. detail() builds
 * on that by opening the first row, and the helpers at the end hold the waiting, row reading and
 * dropdown picking the tests share.
 */
package com.cyvovik.apps.qplg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the logistics list and detail, and the saved shops and firms. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsJobsTest {

	/**
	 * Runs before each test, so collections saved by one test and the static login do not reach
	 * the next.
	 */
	@Before
	public void setUp() throws Exception {
		JobTestSupport.resetApp();
	}

	// ---- logistics list (WuLiuActivity)

	@Test
	public void homeTileListsTheFirmsAndARowOpensItsDetail() throws Exception {
		ListView list = list(logistics());
		assertEquals(10, list.getCount());
		assertEquals("德邦物流济南分公司", rows(list, R.id.wuliuName).get(0));
		// Clicking position 1 opens the second row, so the id in the started intent is that row's,
		// 2002, not the first row's.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("2002", JobTestSupport.waitForStart(WuLiuInfoActivity.class).getStringExtra("id"));
	}

	@Test
	public void pullUpAppendsTheNextPage() throws Exception {
		WuLiuActivity a = logistics();
		// Scrolls to the last of the ten rows and drags up; the reply is expected to append two
		// rows, which are read by position 10 and 11 in the adapter.
		pullUp(a.findViewById(R.id.refresh_view), list(a));
		waitRows(list(a), 12);
		assertEquals(Arrays.asList("石家庄百世快运", "石家庄韵达货运"), rows(list(a), R.id.wuliuName).subList(10, 12));
	}

	@Test
	public void searchFiltersByWordAndNoMatchEmptiesTheList() throws Exception {
		WuLiuActivity a = logistics();
		// A search replaces the list with the server's matches; a word that matches nothing must
		// leave zero rows rather than keep the old ones.
		search(a, "顺丰");
		waitRows(list(a), 1);
		assertEquals("顺丰速运济南槐荫", rows(list(a), R.id.wuliuName).get(0));
		search(a, "没有这家");
		waitRows(list(a), 0);
	}

	@Test
	public void provinceCityAndAreaPicksFilterTheList() throws Exception {
		WuLiuActivity a = logistics();
		// Picking the first province fills all three headers with that province's first city and
		// area, so the empty search then reloads the list for that region.
		pick(a, R.id.title_textbtn1, R.id.list_onelist, 0);
		assertEquals(Arrays.asList("山东省", "济南市", "历下区"),
				Arrays.asList(text(a, R.id.title_textbtn1), text(a, R.id.title_textbtn2), text(a, R.id.title_textbtn3)));
		search(a, "");
		waitRows(list(a), 1);
		assertEquals("德邦物流济南分公司", rows(list(a), R.id.wuliuName).get(0));

		// Changing the city to its second row resets the area header to that city's first area,
		// which narrows the list to one firm.
		pick(a, R.id.title_textbtn2, R.id.list_twolist, 1);
		assertEquals("市南区", text(a, R.id.title_textbtn3));
		search(a, "");
		waitOnly(list(a), R.id.wuliuName, "青岛远洋物流");

		// Picking the third area of that city leaves no firm matching, so the list empties.
		pick(a, R.id.title_textbtn3, R.id.list_threelist, 2);
		assertEquals("黄岛区", text(a, R.id.title_textbtn3));
		search(a, "");
		waitRows(list(a), 0);
	}

	@Test
	public void withNoRegionsStoredTheProvinceHeaderStaysClosed() throws Exception {
		// The guide is not run here, so no region tree is stored and the header click must leave
		// the province dropdown hidden.
		JobTestSupport.click(home(), R.id.wuliu);
		WuLiuActivity a = Robolectric.buildActivity(WuLiuActivity.class,
				JobTestSupport.waitForStart(WuLiuActivity.class)).setup().get();
		JobTestSupport.click(a, R.id.title_textbtn1);
		assertEquals(View.GONE, a.findViewById(R.id.list_onelist).getVisibility());
	}

	@Test
	public void callIconOffersHeadBranchAndListedNumbersAndDialsTheChoice() throws Exception {
		ListView list = list(logistics());
		// The call icon on the first row opens a popup of four number kinds; choice 3 must dial
		// that row's fourth number.
		list.getChildAt(0).findViewById(R.id.item_call).performClick();
		dialsFromPopup(Arrays.asList("总部:", "分部:", "调度:", "客服:"), 3, "tel:13906310002");
	}

	// ---- logistics detail (WuLiuInfoActivity)

	@Test
	public void detailShowsTheFirmAndAPictureTapOpensThePager() throws Exception {
		// detail() opens the first firm, so these are that firm's numbers and the HTML text loaded
		// into the WebView.
		WuLiuInfoActivity d = detail();
		assertEquals("13906310001", text(d, R.id.business_tv_phone));
		assertEquals("0531-66660001", text(d, R.id.zongji));
		assertEquals("0531-66660011", text(d, R.id.fenji));
		assertEquals("<p>德邦物流济南分公司：整车、零担运输，门到门服务。</p>",
				shadowOf((WebView) d.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data);
		AdapterView<?> gallery = (AdapterView<?>) d.findViewById(R.id.image_gallery);
		assertEquals(3, ((ViewGroup) d.findViewById(R.id.gallery_point_linear)).getChildCount());
		// With three dots for three pictures, clicking gallery position 4 must open the pager at
		// item 1, which is 4 taken modulo 3.
		gallery.performItemClick(null, 4, 4);
		ViewPager pager = (ViewPager) JobTestSupport.follow(ImagePagerActivity.class).findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void tapsBeforeTheDetailArrivesOpenAndCollectNothing() throws Exception {
		ListView list = list(logistics());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Built with create() alone and tapped at once, so each of the four clicks lands before
		// the firm's detail has arrived.
		final WuLiuInfoActivity d = Robolectric.buildActivity(WuLiuInfoActivity.class,
				JobTestSupport.waitForStart(WuLiuInfoActivity.class)).create().get();
		for (int id : new int[] { R.id.business_ib_collect, R.id.dingdanchaxun, R.id.zongji, R.id.fenji }) {
			JobTestSupport.click(d, id);
		}
		JobTestSupport.waitUntil("the detail", () -> "德邦物流济南分公司".equals(text(d, R.id.business)));
		// Once the detail has arrived, no screen was started and the collect icon is still the
		// unselected one, so the early taps did nothing.
		assertNull(JobTestSupport.nextStarted());
		assertEquals(R.drawable.business_collect_n, icon(d));
	}

	@Test
	public void collectAndUncollectFlipTheIcon() throws Exception {
		WuLiuInfoActivity d = detail();
		JobTestSupport.click(d, R.id.business_ib_collect);
		// The icon is checked only after the reply's toast has appeared, and the second tap must
		// flip it back.
		JobTestSupport.waitForToast("收藏成功");
		assertEquals(R.drawable.business_collect_f, icon(d));
		JobTestSupport.click(d, R.id.business_ib_collect);
		JobTestSupport.waitForToast("已取消收藏");
		assertEquals(R.drawable.business_collect_n, icon(d));
	}

	@Test
	public void websiteRowOpensTheUrlAndAPhoneChoiceDialsAndKeepsTheDetail() throws Exception {
		WuLiuInfoActivity d = detail();
		JobTestSupport.click(d, R.id.dingdanchaxun);
		// The website row is read with nextStarted without waiting, so the VIEW intent must be
		// started directly by the click.
		Intent web = JobTestSupport.nextStarted();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.example.com/track?firm=2001", web.getDataString());

		JobTestSupport.click(d, R.id.business_tv_phone);
		dialsFromPopup(Arrays.asList("总部:", "分部:", "调度:", "客服:"), 0, "tel:0531-66660001");
		// the call record's reply must leave the detail as it is
		for (int i = 0; i < 50; i++) {
			// Fifty rounds of 10 ms real sleep and 10 ms looper time give the call record's reply
			// both wall time to arrive and looper time to be handled.
			Thread.sleep(10);
			JobTestSupport.idleFor(10);
		}
		assertEquals("德邦物流济南分公司", text(d, R.id.business));
	}

	// ---- saved shops and firms (GuanZhuActivity)

	@Test
	public void homeTileListsSavedShopsAndFirmsAndRowsOpenThem() throws Exception {
		HomeActivity home = home();
		// Must follow home(), because save reads the user id and key from BaseActivity.loginJson,
		// which only the login sets.
		save("1003", "2002");
		JobTestSupport.click(home, R.id.guanzhu);
		GuanZhuActivity gz = JobTestSupport.follow(GuanZhuActivity.class);
		assertEquals("我的关注", text(gz, R.id.title_text));
		// Only shop 1003 shows on the shops tab and only firm 2002 on the firms tab, so each tab
		// lists just its own kind.
		waitOnly(saved(gz), R.id.home_business_name, "槐荫机油滤清器商行");
		saved(gz).performItemClick(null, 0, 0);
		assertEquals("1003", JobTestSupport.waitForStart(HomeBusinessInfoActivity.class).getStringExtra("Shopid"));

		// Switching to the firms tab replaces the fragment; saved() commits that switch before the
		// list is read.
		JobTestSupport.click(gz, R.id.wuliuguanzhu);
		waitOnly(saved(gz), R.id.wuliuName, "顺丰速运济南槐荫");
		saved(gz).performItemClick(null, 0, 0);
		assertEquals("2002", JobTestSupport.waitForStart(WuLiuInfoActivity.class).getStringExtra("id"));
	}

	@Test
	public void myCollectionWithNothingSavedShowsEmptyLists() throws Exception {
		// Tab 3 holds MyActivity; its collection entry opens the same saved screen under a
		// different title.
		MyActivity my = JobTestSupport.tab(JobTestSupport.login(), 3, MyActivity.class);
		JobTestSupport.click(my, R.id.wodeshoucang);
		GuanZhuActivity gz = JobTestSupport.follow(GuanZhuActivity.class);
		assertEquals("我的收藏", text(gz, R.id.title_text));
		// An empty list cannot be awaited by row count, since zero rows is also the state before
		// the reply, so the fragment's refresh flag is awaited instead.
		waitRefreshed(gz);
		assertEquals(0, saved(gz).getCount());
		JobTestSupport.click(gz, R.id.wuliuguanzhu);
		waitRefreshed(gz);
		assertEquals(0, saved(gz).getCount());
	}

	@Test
	public void savedListsPullUpAppendsTheNextPage() throws Exception {
		HomeActivity home = home();
		// Eleven shops and eleven firms, one more than the ten-row page, so the first load shows
		// ten and a pull-up adds exactly one.
		save("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011",
				"2001", "2002", "2003", "2004", "2005", "2006", "2007", "2008", "2009", "2010", "2011");
		JobTestSupport.click(home, R.id.guanzhu);
		GuanZhuActivity gz = JobTestSupport.follow(GuanZhuActivity.class);
		waitRows(saved(gz), 10);
		assertEquals("济南汽车玻璃座椅", rows(saved(gz), R.id.home_business_name).get(0));
		pullUp(gz.findViewById(R.id.refresh_view), saved(gz));
		waitRows(saved(gz), 11);
		assertEquals("济南豪沃重卡专营店", rows(saved(gz), R.id.home_business_name).get(10));

		JobTestSupport.click(gz, R.id.wuliuguanzhu);
		waitRows(saved(gz), 10);
		assertEquals("石家庄百世快运", rows(saved(gz), R.id.wuliuName).get(0));
		pullUp(gz.findViewById(R.id.refresh_view), saved(gz));
		waitRows(saved(gz), 11);
		assertEquals("德邦物流济南分公司", rows(saved(gz), R.id.wuliuName).get(10));
	}

	@Test
	public void aRefusedCollectListShowsTheServerMessageOnBothTabs() throws Exception {
		// The stale key makes the server refuse the collect list; both tabs must show the server's
		// message and no rows.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuanZhuActivity.class)
				.putExtra("userId", "1").putExtra("key", "stale").putExtra("title", "我的关注");
		GuanZhuActivity gz = JobTestSupport.start(GuanZhuActivity.class, intent);
		JobTestSupport.waitForToast("登录已失效，请重新登录");
		// Clearing the toast record makes the second wait see the firms tab's own toast, not the
		// one already shown for shops.
		ShadowToast.reset();
		JobTestSupport.click(gz, R.id.wuliuguanzhu);
		// Called only to commit the tab switch, so the firms fragment makes its request before the
		// wait.
		saved(gz);
		JobTestSupport.waitForToast("登录已失效，请重新登录");
		assertEquals(0, saved(gz).getCount());
	}

	// ---- helpers

	/** Logs in and opens the home tab. */
	private static HomeActivity home() throws Exception {
		// tab() checks that tab 0's intent names HomeActivity before starting it.
		return JobTestSupport.tab(JobTestSupport.login(), 0, HomeActivity.class);
	}

	/** The guide stores the region tree as on a first start; then the home tile opens the list. */
	private static WuLiuActivity logistics() throws Exception {
		final YiDaoYe guide = JobTestSupport.start(YiDaoYe.class);
		// Waiting on guide.flag stores the region tree before the list screen reads it; without it
		// the province dropdown stays closed, as the no-regions test shows.
		JobTestSupport.waitUntil("the region tree", () -> guide.flag);
		JobTestSupport.click(home(), R.id.wuliu);
		WuLiuActivity a = Robolectric.buildActivity(WuLiuActivity.class,
				JobTestSupport.waitForStart(WuLiuActivity.class)).setup().windowFocusChanged(true).get();
		// Returns only once the first page of ten rows is shown, so callers can use rows at once.
		waitRows(list(a), 10);
		return a;
	}

	private static WuLiuInfoActivity detail() throws Exception {
		ListView list = list(logistics());
		list.performItemClick(list.getChildAt(0), 0, 0);
		final WuLiuInfoActivity d = JobTestSupport.follow(WuLiuInfoActivity.class);
		// The firm name appears only after the detail reply, so this waits for the screen to be
		// filled.
		JobTestSupport.waitUntil("the detail", () -> "德邦物流济南分公司".equals(text(d, R.id.business)));
		return d;
	}

	private static ListView list(WuLiuActivity a) {
		return (ListView) a.findViewById(R.id.content_view);
	}

	private static ListView saved(GuanZhuActivity gz) {
		// A tab switch is queued as a fragment transaction; committing it first makes the found
		// list belong to the current tab.
		gz.getSupportFragmentManager().executePendingTransactions();
		return (ListView) gz.findViewById(R.id.content_view);
	}

	private static void waitRefreshed(final GuanZhuActivity gz) throws Exception {
		saved(gz);
		final Fragment f = gz.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The fragment is looked up once, before waiting, so any tab switch must come before this
		// call; anything that is not a ShangJiaFragment is cast to WuLiuFragment.
		JobTestSupport.waitUntil("the saved list", () -> f instanceof ShangJiaFragment
				? !((ShangJiaFragment) f).isRefresh : !((WuLiuFragment) f).isRefresh);
	}

	/** Saves shops (10xx) and firms (20xx), in order, through the app's requests. */
	private static void save(String... ids) throws Exception {
		// A one-element array lets the handler and the lambdas share the reply count.
		final int[] replies = { 0 };
		// Counts every message whatever its code, so the loop learns only that a reply came, not
		// that the save succeeded.
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies[0]++;
			}
		};
		String user = BaseActivity.loginJson.getUsermsg().getUserid();
		String key = BaseActivity.loginJson.getUsermsg().getSafekey();
		for (int i = 0; i < ids.length; i++) {
			// An id starting with 2 goes to the logistics collect request and any other to the
			// shop collect request, both with the same final argument 1.
			if (ids[i].startsWith("2")) {
				ServiceApi.getUserCollectLogistics(RuntimeEnvironment.getApplication(), h, user, key, ids[i], "1");
			} else {
				ServiceApi.userCollectShopAction(RuntimeEnvironment.getApplication(), h, user, key, ids[i], "1");
			}
			final int n = i + 1;
			// Waiting for exactly i + 1 replies before the next request saves the ids one at a
			// time, in the given order.
			JobTestSupport.waitUntil("saving " + ids[i], () -> replies[0] == n);
		}
	}

	private static void search(WuLiuActivity a, String word) {
		JobTestSupport.type(a, R.id.home_et_search, word);
		JobTestSupport.click(a, R.id.btn_search);
	}

	/** Opens a region dropdown from its header and picks a row. */
	private static void pick(WuLiuActivity a, int header, int dropdown, int row) {
		// Checks that the header click opens the dropdown and that picking a row closes it again.
		JobTestSupport.click(a, header);
		ListView list = (ListView) a.findViewById(dropdown);
		assertEquals(View.VISIBLE, list.getVisibility());
		list.performItemClick(null, row, row);
		assertEquals(View.GONE, list.getVisibility());
	}

	/** Checks the popup's numbers, taps one and checks the dialer it opens. */
	private static void dialsFromPopup(List<String> names, int choice, String tel) {
		// Takes the most recently shown popup, so this must run right after the click that opened
		// it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choose = (ListView) popup.getContentView().findViewById(R.id.login_lt_choose);
		assertEquals(names, rows(choose, R.id.name));
		choose.performItemClick(null, choice, choice);
		// Read without waiting, so the row click must start the dial intent directly; the popup
		// must also have closed.
		Intent dial = JobTestSupport.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(tel, dial.getDataString());
		assertFalse(popup.isShowing());
	}

	/** A drag from the bottom upwards, after scrolling to the last row. */
	private static void pullUp(View layout, ListView list) {
		// Selecting the last row puts the list at its bottom; 100 ms of looper time lets that
		// settle before the 200-pixel drag upward.
		list.setSelection(list.getCount() - 1);
		JobTestSupport.idleFor(100);
		JobTestSupport.drag(layout, -200);
	}

	/** The text each row shows in the view with the given id. */
	private static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// Each row is built fresh from the adapter instead of read from child views, so rows off
		// the screen, such as rows 10 and 11 after a pull-up, are included.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static void waitRows(final ListView list, final int n) throws Exception {
		// Works for zero only when the list had rows before; on an empty list it holds at once.
		JobTestSupport.waitUntil(n + " rows", () -> list.getCount() == n);
	}

	private static void waitOnly(final ListView list, final int id, final String row) throws Exception {
		// Requires both a single row and its text, so a lone row left from an earlier filter does
		// not pass.
		JobTestSupport.waitUntil("only " + row, () -> list.getCount() == 1 && rows(list, id).get(0).equals(row));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int icon(WuLiuInfoActivity d) {
		// Compares the resource id the button's drawable was created from, taken from
		// Robolectric's drawable shadow.
		return shadowOf(((ImageButton) d.findViewById(R.id.business_ib_collect)).getDrawable()).getCreatedFromResId();
	}
}
