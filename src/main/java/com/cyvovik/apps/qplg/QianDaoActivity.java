/*
 * A sign-in screen that shows the cached user's score and nickname from loginJson. The button
 * calls qiandao, which shows a progress dialog and posts ServiceApi.getUserSignScore to the
 * handler. handleMsg handles the reply under message code 3300. When "ret" is "0" it adds one to
 * the locally cached score and redraws the label. The server's "msg" is shown as a toast either
 * way.
 */
package com.cyvovik.apps.qplg;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cyvovik.apps.widget.MyTitleView;
import cn.trinea.android.common.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QianDaoActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private TextView jifen;
	private TextView name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qiandao);

		findViews();
		setListeners();
	}

	public void qiandao() {
		showProgressDialog();
		// The id and key are read on the UI thread before posting, and are final so that the
		// Runnable can capture them.
		final String userid = loginJson.getUsermsg().getUserid();
		final String key = loginJson.getUsermsg().getSafekey();
		// With a delay of 0 the request is only deferred to a later pass of the handler's queue,
		// after this click handler returns.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				ServiceApi.getUserSignScore(QianDaoActivity.this, handler,
						userid, key);

			}
		}, 0);

	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// This is the only message code handled here, and the only place the progress dialog is
		// dismissed.
		case 3300:
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				if (json != null && json.getString("ret") != null
						&& "0".equals(json.getString("ret"))) {
					// The score is kept as a string. It is parsed, incremented and written back
					// locally, so "41" becomes "42" without the server being asked again.
					String score = loginJson.getUsermsg().getScore();

					int i = Integer.valueOf(score);
					i++;
					loginJson.getUsermsg().setScore(i+"");
					jifen.setText("积分:" + loginJson.getUsermsg().getScore());
				}
				// This toast is shown on success and on rejection alike, whenever "msg" is
				// present.
				if (json != null && json.getString("msg") != null) {
					ToastUtils.show(this, json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setTitle("签到");
		mMyTitleView.setLeftBtnListener(this);
		jifen = (TextView) findViewById(R.id.jifen);//积分
		name = (TextView) findViewById(R.id.name);
		
		// Both labels come from the cached loginJson when the screen opens. Only a successful
		// sign-in updates the score label afterwards.
		jifen.setText("积分:" + loginJson.getUsermsg().getScore());
		name.setText(loginJson.getUsermsg().getNickname());
	}

	@Override
	protected void setListeners() {
		Button qiandao = (Button) findViewById(R.id.qiandao);
		qiandao.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				qiandao();
			}

		});
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
