/*
 * Shows the app name and the installed version name under a title bar with a back button. The
 * version is read from the package manager's record for the app's own package.
 */
package com.cyvovik.apps.qplg;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.cyvovik.apps.widget.MyTitleView;

/**
 * 关于: 应用名称和版本号
 */
public class AboutActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private TextView mName;
	private TextView mVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViews();
		setListeners();
		mName.setText(R.string.app_name);
		try {
			// If the lookup throws NameNotFoundException, the version text keeps whatever the
			// layout holds and only the stack trace is printed.
			mVersion.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Required by BaseActivity; this screen sends itself no messages.
	 */
	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setTitle("关于");
		// Registering here makes the left tap call finish() in this class rather than the title
		// view's own fallback, with the same result.
		mMyTitleView.setLeftBtnListener(this);
		mName = (TextView) findViewById(R.id.about_name);
		mVersion = (TextView) findViewById(R.id.about_version);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
