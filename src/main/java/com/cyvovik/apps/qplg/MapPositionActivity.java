/*
 * Shows a place name and its latitude and longitude as plain text, all read as strings from the
 * launching intent. A title bar sits above them, and its left button closes the page.
 */
package com.cyvovik.apps.qplg;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.cyvovik.apps.widget.MyTitleView;

/**
 * 商家位置。地图服务没有重建: 这里只用文字显示地点名称（"name"）和坐标（"lat"、"lng"）。
 */
public class MapPositionActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private TextView mName;
	private TextView mLat;
	private TextView mLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_position);
		// The views must be looked up before the texts below are set. A missing lat or lng extra
		// is shown as the literal text null after its label, because string concatenation turns a
		// null into that text.
		findViews();
		setListeners();
		mName.setText(getIntent().getStringExtra("name"));
		mLat.setText("纬度: " + getIntent().getStringExtra("lat"));
		mLng.setText("经度: " + getIntent().getStringExtra("lng"));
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
		mMyTitleView.setTitle("位置");
		mMyTitleView.setLeftBtnListener(this);
		mName = (TextView) findViewById(R.id.map_name);
		mLat = (TextView) findViewById(R.id.map_lat);
		mLng = (TextView) findViewById(R.id.map_lng);
	}

	@Override
	protected void setListeners() {
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
