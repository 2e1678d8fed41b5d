/*
 * Opens the URL from the launching intent in an embedded WebView. The intent's title goes in the
 * title bar, and the bar's left button closes the page.
 */
package com.cyvovik.apps.qplg;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.cyvovik.apps.widget.MyTitleView;

/**
 * 网页: 标题为 "title"，在 WebView 里打开 "url"
 */
public class WebActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// findViews must run first so that mWebView exists when setListeners and loadUrl use it.
		findViews();
		setListeners();
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setTitle(getIntent().getStringExtra("title"));
		mMyTitleView.setLeftBtnListener(this);
		mWebView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void setListeners() {
		// 页面里的链接仍在本页打开
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void onLeftBtnClick() {
		// Closes the page at once; it does not step back through the WebView's history.
		finish();
	}
}
