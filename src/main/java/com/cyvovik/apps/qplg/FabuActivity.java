/*
 * Lets a logged-in user publish a circle post. A tap on publish checks login and content, shows
 * the progress dialog, and posts the title, content, phone, saved area id and an empty picture
 * field. The HTTP callback turns the outcome into a SUCCESS or FAIL message on the handler.
 * handleMsg closes the dialog and shows the server's msg. On ret "0" it asks the circle screen to
 * refresh through that screen's static handler, then closes.
 */
package com.cyvovik.apps.qplg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.cyvovik.apps.widget.MyTitleView;
import cn.trinea.android.common.util.PreferencesUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布帖子: 标题、内容、电话，发布成功后通知圈子页刷新
 */
public class FabuActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private EditText mTitle;
	private EditText mContent;
	private EditText mTel;
	private Button mFabu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabu);
		findViews();
		setListeners();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				// A reply that is not JSON, or lacks msg or ret, is only logged; the screen stays
				// open with the dialog already closed.
				JSONObject json = new JSONObject((String) msg.obj);
				showToastMsg(json.getString("msg"));
				// Only ret "0" counts as success; any other ret leaves the form filled in so the
				// user can try again.
				if (json.getString("ret").equals("0")) {
					// The null check skips the refresh when the circle screen's static handler is
					// not set.
					if (QuanZiActivity.mRefreshHandler != null) {
						QuanZiActivity.mRefreshHandler.sendEmptyMessage(0);
					}
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HandlerCode.FAIL:
			dismissProgressDialog();
			// The text is either the HTTP error message or the no-network string; a null text
			// gives no toast.
			if (msg.obj != null) {
				showToastMsg(msg.obj.toString());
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
		mMyTitleView.setTitle("发布");
		mMyTitleView.setLeftBtnListener(this);
		mTitle = (EditText) findViewById(R.id.fabu_title);
		mContent = (EditText) findViewById(R.id.fabu_content);
		mTel = (EditText) findViewById(R.id.fabu_tel);
		mFabu = (Button) findViewById(R.id.fabu_btn);
	}

	@Override
	protected void setListeners() {
		mFabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a login the user is sent to LoginActivity, and this screen stays open
				// beneath it.
				if (!isLogin()) {
					showToastMsg("请登录");
					Intent intent = new Intent(FabuActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				String content = mContent.getText().toString();
				// Only content is required; an empty title or phone is sent as an empty string.
				if (content.length() == 0) {
					showToastMsg("请输入内容");
					return;
				}
				showProgressDialog();
				String areaid = PreferencesUtils.getString(getApplication(), "areaId");
				// The last argument is the picture field, which this screen always sends empty.
				userAddBbs(getApplication(), handler, loginJson.getUsermsg().getUserid(),
						loginJson.getUsermsg().getSafekey(), areaid, mTitle.getText().toString(), content,
						mTel.getText().toString(), "");
			}
		});
	}

	/**
	 * Static, so the callback keeps a reference only to the handler and not to the activity;
	 * results reach handleMsg through that handler.
	 */
	private static void userAddBbs(Context context, final Handler handler, String userid, String key, String areaid,
			String title, String content, String tel, String pic) {
		// With no connection, FAIL is posted at once and no request is made.
		if (Util.isConnectInternet(context)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// Every field goes as a query-string parameter, even though the method is POST.
			params.addQueryStringParameter("userid", userid);
			params.addQueryStringParameter("key", key);
			params.addQueryStringParameter("areaid", areaid);
			params.addQueryStringParameter("title", title);
			params.addQueryStringParameter("content", content);
			params.addQueryStringParameter("tel", tel);
			params.addQueryStringParameter("pic", pic);

			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8080/app/api/userAddBbs", params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						// result is the raw response body; handleMsg parses it.
						Message msg = handler.obtainMessage(HandlerCode.SUCCESS, responseInfo.result);
						msg.sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Message message = handler.obtainMessage(HandlerCode.FAIL, msg);
					message.sendToTarget();
				}
			});
		} else {
			Message message = handler.obtainMessage(HandlerCode.FAIL, "网络无连接");
			message.sendToTarget();
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
