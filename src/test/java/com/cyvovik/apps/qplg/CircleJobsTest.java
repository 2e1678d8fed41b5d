/*
 * Robolectric tests for the circle tab: the post feed with paging and refresh, likes, reports,
 * publishing, the post detail, score claims and comments. Most tests begin with feed(), which logs
 * in, opens tab 1 and waits for its first page of 10 rows. detail() then opens a post the way the
 * system would. Results are checked on views drawn through the adapters, on started intents and
 * toasts, and in places on the server's comment list fetched over HTTP. Network work completes
 * later, so each dependent check waits with waitUntil or waitForToast.
 */
package com.cyvovik.apps.qplg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvovik.apps.bean.BBSBean;
import cn.trinea.android.common.util.PreferencesUtils;

import com.cyvovik.apps.utils.JsonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the circle tab (feed, likes, reports, publishing, post detail, comments, share, score). */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
	/**
	 * The two picture URLs of the first post, in order. Both the feed grid and the detail must
	 * pass them to the pager in this order.
	 */
	private static final String[] PICS = { "http://api.example:8080/images/post3012_1.png",
			"http://api.example:8080/images/post3012_2.png" };

	@Before
	public void setUp() throws Exception {
		JobTestSupport.resetApp();
	}

	/** Logs in and opens the circle tab with its first page loaded. */
	private static QuanZiActivity feed() throws Exception {
		QuanZiActivity q = JobTestSupport.tab(JobTestSupport.login(), 1, QuanZiActivity.class);
		final ListView list = list(q);
		// The tests rely on a first page of exactly 10 posts.
		JobTestSupport.waitUntil("the feed", () -> list.getCount() == 10);
		return q;
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.content_view);
	}

	/** Row pos of the feed as its adapter draws it. */
	private static View row(QuanZiActivity q, int pos) {
		ListView list = list(q);
		// A fresh view from the adapter, not the one on screen, so it reflects the bean's current
		// state wherever the list is scrolled.
		return list.getAdapter().getView(pos, null, list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** A finger drag of dy pixels over the pull-to-refresh layout. */
	private static void drag(Activity a, float dy) {
		JobTestSupport.drag(a.findViewById(R.id.refresh_view), dy);
	}

	/** Pulls the feed down at its top and waits for row 0 to show value in view id. */
	private static void refresh(QuanZiActivity q, int id, String value) throws Exception {
		// Scrolls to the top and idles so the layout sees the list at its top edge; the downward
		// drag then triggers the refresh.
		list(q).setSelection(0);
		JobTestSupport.idleFor(100);
		drag(q, 200);
		// The refresh has no other visible end, so the wait is on row 0 showing the expected
		// value.
		JobTestSupport.waitUntil("the refresh", () -> text(row(q, 0), id).equals(value));
	}

	/** Taps row pos of the feed and opens the detail as the system would (the extras parcelled). */
	private static FriendDetailActivity detail(QuanZiActivity q, int pos) throws Exception {
		ListView list = list(q);
		// Clicks the on-screen child at index pos minus the first visible position, so pos must
		// currently be visible.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
		Intent intent = JobTestSupport.waitForStart(FriendDetailActivity.class);
		// Writing the intent to a Parcel and reading it back hands the detail a new bean, as a
		// real start would. Its changes then do not reach the feed's object, which the like test
		// depends on.
		Parcel p = Parcel.obtain();
		intent.writeToParcel(p, 0);
		p.setDataPosition(0);
		FriendDetailActivity d = JobTestSupport.start(FriendDetailActivity.class, Intent.CREATOR.createFromParcel(p));
		p.recycle();
		// Opening the detail records a view behind a dialog; the wait for it to close keeps later
		// taps from overlapping that request.
		JobTestSupport.waitUntil("the view count", () -> !ShadowDialog.getLatestDialog().isShowing());
		return d;
	}

	private static void report(View menuButton, String toast) throws Exception {
		// Toasts are cleared so that waitForToast can only match one shown by this report.
		ShadowToast.reset();
		menuButton.performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The menu must be open before the tap on jubao and closed after it.
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.jubao).performClick();
		assertFalse(menu.isShowing());
		// A null toast is for callers that expect none, such as a logged-out user who is sent to
		// login.
		if (toast != null) {
			JobTestSupport.waitForToast(toast);
		}
	}

	private static AlertDialog commentMenu(CommentActivity c, int pos) {
		ListView list = (ListView) c.findViewById(R.id.listview);
		// A null view is enough to fire the list's item-click listener, which opens the comment's
		// menu as an AlertDialog.
		list.performItemClick(null, pos, pos);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The comments of a post as the server now keeps them, newest first. */
	private static JSONArray serverComments(String bbsid) throws Exception {
		// Calls the store API directly. Its list is newest first, so index 0 is the latest
		// comment.
		URL url = new URL("http://api.example:8080/store/api/getUserCommentForBbs?bbsid=" + bbsid);
		try (InputStream in = url.openStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("list");
		}
	}

	@Test
	public void feedShowsTheAreasPostsPagedAndOpensPicturesAvatarsAndDetail() throws Exception {
		QuanZiActivity q = feed();
		View row = row(q, 0);
		assertEquals("求购豪沃前桥", text(row, R.id.titleName));
		assertEquals("谁有二手豪沃前桥，价格合适就要。", text(row, R.id.neirong));
		assertEquals("老王汽修", text(row, R.id.usernickname));
		assertEquals("3", text(row, R.id.dianzan));
		assertEquals("2", text(row, R.id.pinglungeshu));
		assertEquals("6", text(row, R.id.liulannum));
		// The first comment appears under the post as the commenter's name followed by a colon.
		assertEquals("青岛李师傅: ", text(row, R.id.usernickname1));
		assertEquals("青岛这边也有。", text(row, R.id.content1));
		AdapterView<?> grid = (AdapterView<?>) row.findViewById(R.id.gridview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());

		// Tapping the second picture opens the pager at position 1 with both URLs.
		grid.performItemClick(null, 1, 1);
		Intent pager = JobTestSupport.waitForStart(ImagePagerActivity.class);
		assertArrayEquals(PICS, pager.getStringArrayExtra("imageUrls"));
		assertEquals(1, pager.getIntExtra("position", -1));
		row.findViewById(R.id.userPic).performClick();
		assertEquals("http://api.example:8080/images/user1.png",
				JobTestSupport.waitForStart(ChaKanTouXiangActivity.class).getStringExtra("url"));
		ListView list = list(q);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = JobTestSupport.waitForStart(FriendDetailActivity.class);
		assertEquals("3012", ((BBSBean) open.getSerializableExtra("bean")).getId());
		assertEquals(0, open.getIntExtra("position", -1));

		// Row 9 is the last row of the first page. Selecting it and idling puts the list at its
		// bottom edge for a pull-up.
		list.setSelection(9);
		JobTestSupport.idleFor(100);
		// a load-more that fails on the network asks for the same page the next time
		ProxySelector net = ProxySelector.getDefault();
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
		try {
			ShadowToast.reset();
			drag(q, -200);
			JobTestSupport.waitUntil("the failed load-more", () -> JobTestSupport.toast() != null);
		} finally {
			ProxySelector.setDefault(net);
		}
		// The failure left the 10 rows alone, and the next pull-up still loads page 2, for 12
		// rows.
		assertEquals(10, list.getCount());
		drag(q, -200);
		JobTestSupport.waitUntil("page 2", () -> list.getCount() == 12);
		assertEquals("第一次发帖", text(row(q, 11), R.id.titleName));

		// Changing the stored areaId and refreshing loads a different area's posts, three in all,
		// replacing the old rows.
		PreferencesUtils.putString(q, "areaId", "370200");
		refresh(q, R.id.titleName, "青岛哪里修汕德卡");
		assertEquals(3, list.getCount());
		assertEquals("转让二手叉车", text(row(q, 1), R.id.titleName));
	}

	@Test
	public void likeAndUnlikeShowInTheOtherScreenAfterARefresh() throws Exception {
		QuanZiActivity q = feed();
		// Liking from the row raises its count from 3 to 4 and sets userzan to 1 on the row's
		// bean.
		row(q, 0).findViewById(R.id.item_zan).performClick();
		JobTestSupport.waitForToast("点赞成功");
		assertEquals("4", text(row(q, 0), R.id.dianzan));
		assertEquals("1", ((BBSBean) list(q).getItemAtPosition(0)).getUserzan());

		// The detail starts from its parcelled copy, already liked, and its unlike changes only
		// that copy.
		FriendDetailActivity d = detail(q, 0);
		CheckBox zan = (CheckBox) d.findViewById(R.id.zan);
		assertTrue(zan.isChecked());
		assertEquals("4", zan.getText().toString());
		zan.performClick();
		JobTestSupport.waitForToast("已取消点赞");
		assertFalse(zan.isChecked());
		assertEquals("3", zan.getText().toString());

		// the feed still holds the liked state: the server refuses the unlike, the row stays
		row(q, 0).findViewById(R.id.item_zan).performClick();
		JobTestSupport.waitForToast("还没有赞过");
		assertEquals("4", text(row(q, 0), R.id.dianzan));
		// After a pull-down, the server's count of 3 and userzan 0 replace the feed's outdated
		// state.
		refresh(q, R.id.dianzan, "3");
		assertEquals("0", ((BBSBean) list(q).getItemAtPosition(0)).getUserzan());
	}

	@Test
	public void reportFromFeedAndDetailShowsTheServersMsg() throws Exception {
		QuanZiActivity q = feed();
		// Feed rows open the menu from item_gengduo, the detail from its own jubao view; both
		// menus hold a jubao item.
		report(list(q).getChildAt(0).findViewById(R.id.item_gengduo), "举报成功");
		FriendDetailActivity d = detail(q, 0);
		report(d.findViewById(R.id.jubao), "举报成功");
	}

	@Test
	public void publishShowsAtTheTopAfterTheRefreshAndAnEmptyPostIsRefused() throws Exception {
		QuanZiActivity q = feed();
		JobTestSupport.click(q, R.id.iv_right);
		FabuActivity f = JobTestSupport.follow(FabuActivity.class);
		JobTestSupport.type(f, R.id.fabu_title, "出售二手轮胎");
		// A title with no content is refused before anything is sent, and the screen stays open.
		JobTestSupport.click(f, R.id.fabu_btn);
		assertEquals("请输入内容", JobTestSupport.toast());
		assertFalse(f.isFinishing());

		JobTestSupport.type(f, R.id.fabu_content, "九成新轮胎四条，济南自提。");
		JobTestSupport.type(f, R.id.fabu_tel, "13800000001");
		JobTestSupport.click(f, R.id.fabu_btn);
		JobTestSupport.waitForToast("发布成功");
		assertTrue(f.isFinishing());
		// After publishing, the feed refreshes, so the new post lands at row 0 and the old first
		// post moves to row 1.
		JobTestSupport.waitUntil("the new post on top", () -> text(row(q, 0), R.id.titleName).equals("出售二手轮胎"));
		assertEquals("九成新轮胎四条，济南自提。", text(row(q, 0), R.id.neirong));
		assertEquals("老王汽修", text(row(q, 0), R.id.usernickname));
		assertEquals("求购豪沃前桥", text(row(q, 1), R.id.titleName));
	}

	@Test
	public void detailShowsThePostRecordsTheViewAndShares() throws Exception {
		QuanZiActivity q = feed();
		FriendDetailActivity d = detail(q, 0);
		// The detail's views are read through the decor view because text() takes a View.
		assertEquals("老王汽修", text(d.getWindow().getDecorView(), R.id.name));
		assertEquals("发布人：老王汽修", text(d.getWindow().getDecorView(), R.id.desc));
		assertEquals("求购豪沃前桥", text(d.getWindow().getDecorView(), R.id.title_content));
		assertEquals("谁有二手豪沃前桥，价格合适就要。", text(d.getWindow().getDecorView(), R.id.content));
		assertEquals("时间：2015-06-12 09:30:00", text(d.getWindow().getDecorView(), R.id.datatime));
		assertEquals("13800000001", text(d.getWindow().getDecorView(), R.id.phone));
		assertEquals("2", text(d.getWindow().getDecorView(), R.id.pinglun));
		LinearLayout pics = (LinearLayout) d.findViewById(R.id.pic_content);
		assertEquals(2, pics.getChildCount());
		pics.getChildAt(1).performClick();
		Intent pager = JobTestSupport.waitForStart(ImagePagerActivity.class);
		assertArrayEquals(PICS, pager.getStringArrayExtra("imageUrls"));
		assertEquals(1, pager.getIntExtra("position", -1));

		JobTestSupport.click(d, R.id.share);
		Intent chooser = JobTestSupport.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("求购豪沃前桥\n谁有二手豪沃前桥，价格合适就要。", send.getStringExtra(Intent.EXTRA_TEXT));

		// a volume key leaves the detail open; back closes it with the row's position
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(d.isFinishing());
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(d.isFinishing());
		// Back finishes the detail with result code 100.
		assertEquals(100, shadowOf(d).getResultCode());

		// Opening the detail counted one view: after a refresh, row 0 shows 7 views, one more than
		// the 6 seen in the feed.
		refresh(q, R.id.liulannum, "7");
	}

	@Test
	public void scoreIsGivenOncePerUserAndPostAndShowsTheServersMsg() throws Exception {
		FriendDetailActivity d = detail(feed(), 0);
		// The first claim succeeds; a second on the same post is refused with the server's
		// message.
		JobTestSupport.click(d, R.id.btn_get_score);
		JobTestSupport.waitForToast("领取成功，积分+1");
		JobTestSupport.click(d, R.id.btn_get_score);
		JobTestSupport.waitForToast("已经领取过");
	}

	@Test
	public void commentsListPostReplyCopyReportAndDeleteOwn() throws Exception {
		JobTestSupport.click(detail(feed(), 0), R.id.pinglun);
		Intent open = JobTestSupport.waitForStart(CommentActivity.class);
		assertEquals("3012", open.getStringExtra("bbsId"));
		CommentActivity c = JobTestSupport.start(CommentActivity.class, open);
		final ListView list = (ListView) c.findViewById(R.id.listview);
		JobTestSupport.waitUntil("the comments", () -> list.getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("青岛李师傅", text(first, R.id.name));
		assertEquals("青岛这边也有。", text(first, R.id.content));

		JobTestSupport.click(c, R.id.btn_send);
		// An empty comment is refused with a toast.
		assertEquals("请输入评论内容", JobTestSupport.toast());
		// someone else's comment: reply, copy, report; no delete
		AlertDialog menu = commentMenu(c, 0);
		// A comment by another user offers three items: reply, copy and report.
		assertEquals(3, shadowOf(menu).getItems().length);
		// Reply fills the input with a prefix naming the commenter; the text typed next keeps that
		// prefix.
		shadowOf(menu).clickOnItem(0);
		assertEquals("回复 青岛李师傅：", text(c.getWindow().getDecorView(), R.id.edittext));
		JobTestSupport.type(c, R.id.edittext, "回复 青岛李师傅：多少钱？");
		JobTestSupport.click(c, R.id.btn_send);
		JobTestSupport.waitForToast("评论成功");
		JobTestSupport.waitUntil("the new comment", () -> list.getCount() == 3);
		assertEquals("回复 青岛李师傅：多少钱？", text(list.getAdapter().getView(0, null, list), R.id.content));
		JSONObject reply = serverComments("3012").getJSONObject(0);
		// The server's newest comment records the comment and the user it replies to.
		assertEquals("4002", reply.optString("huifuid"));
		assertEquals("2", reply.optString("huifuuserid"));
		// The input is cleared once the comment is sent.
		assertEquals("", text(c.getWindow().getDecorView(), R.id.edittext));
		// After the new comment, the first one moves to index 1; its menu item 1 copies its text
		// to the clipboard.
		shadowOf(commentMenu(c, 1)).clickOnItem(1);
		assertEquals("复制成功", JobTestSupport.toast());
		ClipboardManager clip = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("青岛这边也有。", clip.getPrimaryClip().getItemAt(0).getText().toString());
		shadowOf(commentMenu(c, 1)).clickOnItem(2);
		JobTestSupport.waitForToast("举报成功");

		// Row 0 is now the user's own reply, and its menu adds a fourth item, delete.
		menu = commentMenu(c, 0);
		assertEquals("删除评论", shadowOf(menu).getItems()[3].toString());
		shadowOf(menu).clickOnItem(3);
		JobTestSupport.waitForToast("删除成功");
		JobTestSupport.waitUntil("the comment gone", () -> list.getCount() == 2);
	}

	@Test
	public void aRecycledCommentRowWithoutAvatarShowsThePlaceholderAndOpensNothing() throws Exception {
		JobTestSupport.login();
		// Opens another post's comments directly, without going through the feed.
		CommentActivity c = JobTestSupport.start(CommentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("bbsId", "3009"));
		final ListView list = (ListView) c.findViewById(R.id.listview);
		JobTestSupport.waitUntil("the comments", () -> list.getCount() == 5);
		View row = list.getAdapter().getView(0, null, list);
		final ImageView icon = (ImageView) row.findViewById(R.id.icon);
		// Waits until row 0's real picture has loaded, so the placeholder check below cannot pass
		// because a load is still pending.
		JobTestSupport.waitUntil("青岛李师傅's picture", () -> ImageLoader.getInstance().getLoadingUriForView(icon) == null
				&& icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == -1);
		// Rebinding the same row view to position 3 must swap in the wenhaotouxiang placeholder,
		// and tapping the icon then starts nothing.
		list.getAdapter().getView(3, row, list);
		assertEquals("郑州张记修理厂", text(row, R.id.name));
		assertEquals(R.drawable.wenhaotouxiang, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon.performClick();
		assertNull(JobTestSupport.nextStarted());
	}

	@Test
	public void withoutLoginDetailAndPublishOpenLogin() throws Exception {
		// A bean parsed from JSON, given to a detail started with no one logged in.
		BBSBean bean = JsonUtils.getGson().fromJson("{\"id\":\"3012\",\"title\":\"求购豪沃前桥\",\"content\":\"谁有\","
				+ "\"zan\":\"3\",\"userzan\":\"0\",\"pinglun\":\"2\",\"pic\":\"\"}", BBSBean.class);
		FriendDetailActivity d = JobTestSupport.start(FriendDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FriendDetailActivity.class).putExtra("bean", bean));
		JobTestSupport.click(d, R.id.zan);
		// Each action below is refused and sends the user to LoginActivity.
		assertEquals("请登录", JobTestSupport.toast());
		JobTestSupport.waitForStart(LoginActivity.class);
		JobTestSupport.click(d, R.id.btn_get_score);
		JobTestSupport.waitForStart(LoginActivity.class);
		// The report passes null because no toast is shown; the login screen opens instead.
		report(d.findViewById(R.id.jubao), null);
		JobTestSupport.waitForStart(LoginActivity.class);

		FabuActivity f = JobTestSupport.start(FabuActivity.class);
		JobTestSupport.type(f, R.id.fabu_content, "内容");
		JobTestSupport.click(f, R.id.fabu_btn);
		JobTestSupport.waitForStart(LoginActivity.class);
	}
}
