/*
 * Hosts the app's four main screens as tabs, each tab running its own activity. onCreate builds
 * the tabs and creates a static handler through which other code can switch tabs with CHANGE_TAB.
 * It also applies any tab request left in the static index_, which onResume checks as well.
 * onTabChanged keeps the previous and current tab positions in static fields. Creation also starts
 * an update check and turns push messaging on or off from a stored preference.
 */
package com.cyvovik.apps.qplg;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import cn.trinea.android.common.util.PreferencesUtils;

import com.baidu.android.pushservice.PushManager;
import com.cyvovik.apps.utils.AppManager;
import com.cyvovik.apps.utils.LogUtil;
import com.umeng.update.UmengUpdateAgent;

public class TabsActivity extends TabActivity implements TabHost.OnTabChangeListener {

	static final String TAG = "TabsActivity";

	private TabHost tabHost_ = null;
	private TabWidget tabWidget_ = null;
	/**
	 * Static so other screens can post CHANGE_TAB with the target tab position in arg1; it is
	 * replaced each time onCreate runs.
	 */
	public static Handler handler_ = null;
	public static int lastTabIndex_ = 0;
	public static int currentTabIndex_ = 0;
	public static final int AUTO_LOGIN = 123456;
	public static final int CHANGE_TAB = 213;// 切换TAB
	/**
	 * A pending tab request: values above 0 are applied in onCreate or onResume and then reset to
	 * 0, so each request is used once.
	 */
	public static int index_ = 0;// 切换tab 下标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		overridePendingTransition(R.anim.translate_to_left, R.anim.translate_to_left_hide);
		setContentView(R.layout.activity_tabs);
		tabHost_ = getTabHost();
		tabWidget_ = tabHost_.getTabWidget();

		LayoutInflater _inflater = LayoutInflater.from(this);
		_inflater.inflate(R.layout.tab_shopping_cart, null);
		View _view = _inflater.inflate(R.layout.tab_home, null);
		tabHost_.addTab(tabHost_.newTabSpec("home").setIndicator(_view).setContent(new Intent(this, HomeActivity.class)));

		_view = _inflater.inflate(R.layout.tab_classify, null);
		tabHost_.addTab(tabHost_.newTabSpec("classify").setIndicator(_view).setContent(new Intent(this, QuanZiActivity.class)));

		_view = _inflater.inflate(R.layout.tab_shopping_cart, null);
		tabHost_.addTab(tabHost_.newTabSpec("cart").setIndicator(_view).setContent(new Intent(this, YongHuLiangActivity.class)));
		_view = _inflater.inflate(R.layout.tab_more, null);
		tabHost_.addTab(tabHost_.newTabSpec("more").setIndicator(_view).setContent(new Intent(this, MyActivity.class)));

		// Pulls the bottom padding in by 5 pixels from the layout's own value.
		tabHost_.setPadding(tabHost_.getPaddingLeft(), tabHost_.getPaddingTop(), tabHost_.getPaddingRight(), tabHost_.getPaddingBottom() - 5);

		tabHost_.setOnTabChangedListener(this);
		handler_ = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case CHANGE_TAB:// 切换导航标签
					tabHost_.setCurrentTab(msg.arg1);
					break;

				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run after this callback as
				// well.
				return false;
			}
		});
		// Index 0 needs no special case because it is the default first tab.
		if (index_ > 0) {
			tabHost_.setCurrentTab(index_);
			index_ = 0;
		} else {
			tabHost_.setCurrentTab(0);
		}

		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		// Push stays on unless the switch preference has been stored as false.
		boolean isBaiduPush = PreferencesUtils.getBoolean(getApplicationContext(), "key_baidu_push_switch", true);
		if (isBaiduPush) {
			PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
		} else {
			PushManager.stopWork(getApplicationContext());
		}

	}

	@Override
	public void onTabChanged(String tabId) {
		lastTabIndex_ = currentTabIndex_;
		currentTabIndex_ = tabHost_.getCurrentTab();
		LogUtil.showLog(TAG, tabId);
		LogUtil.showLog(TAG, "currentTab index:" + currentTabIndex_);
	}

	private void initService() {
		LogUtil.showPrint(" initService ");
	}

	@Override
	protected void onDestroy() {
		LogUtil.showPrint(" tables Ondestroy");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: index_ set to 2 while this activity was paused selects the "cart" tab on
		// return, then clears the request.
		if (tabHost_ != null && index_ > 0) {
			tabHost_.setCurrentTab(index_);
			index_ = 0;
		}
	}
}
