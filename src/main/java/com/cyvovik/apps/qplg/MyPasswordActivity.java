/*
 * Lets a logged-in user change their password. A click on the confirm button checks the three
 * fields, MD5-hashes the old and new passwords, shows a progress dialog and sends them to
 * ServiceApi.getUserUpdatePwd. The reply comes back through handleMsg, which closes the dialog. On
 * success it blanks the saved "pwd" preference, opens LoginActivity in a new task and finishes
 * every activity tracked by AppManager.
 */
package com.cyvovik.apps.qplg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.cyvovik.apps.widget.MyTitleView;
import cn.trinea.android.common.util.PreferencesUtils;

import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.AppManager;
import com.cyvovik.apps.utils.MD5;

import org.json.JSONObject;

public class MyPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mBtn;
	private MyTitleView mMyTitleView;
	private EditText mPwd;
	private EditText qurenpwd;
	private EditText oldpwd;
	private ImageView my_top_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_password);
		// findViews has to run before setListeners, because setListeners dereferences mBtn and
		// my_top_back and would throw if they were still null.
		findViews();
		setListeners();
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				// The reply must be a JSON string with "ret" and "msg"; a missing key or bad JSON
				// throws, and the catch below shows a toast naming the exception class.
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				String ret = jsonObject.getString("ret");
				String msgStr = jsonObject.getString("msg");
				// Any "ret" other than "0" counts as rejected: the server message is shown, the
				// fields are kept and the user stays on this screen.
				if (!ret.equals("0")) {
					showToastMsg(msgStr);
					break;
				}
				// Blanks the saved password preference, so the next login starts without the old
				// value.
				PreferencesUtils.putString(getApplication(), "pwd", "");

				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
				// application context rather than from an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getApplicationContext().startActivity(intent);
				// Login is started first and everything else is finished afterwards, so the app is
				// never left without a screen.
				AppManager.getAppManager().finishAllActivity();
				showToastMsg(msgStr);

			} catch (Exception e) {
				e.printStackTrace();
				showToastMsg("异常：" + e.getClass().getName());
			}

			break;
		case HandlerCode.FAIL:
			dismissProgressDialog();
			// A FAIL message may carry no object; in that case the dialog just closes with no
			// toast.
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			break;
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void findViews() {

		oldpwd = (EditText) findViewById(R.id.my_et_old);

		qurenpwd = (EditText) findViewById(R.id.my_et_pw1);
		mPwd = (EditText) findViewById(R.id.my_et_pw);
		mBtn = (Button) findViewById(R.id.my_btn_ok);
		my_top_back = (ImageView) findViewById(R.id.my_top_back);
	}

	@Override
	protected void setListeners() {
		mBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 原密码
				String oldpwdStr = oldpwd.getText().toString();
				// 密码
				String pwd = mPwd.getText().toString();
				// 确认密码
				String qrpwd = qurenpwd.getText().toString();

				if (TextUtils.isEmpty(oldpwdStr)) {
					showToastMsg("请输入当前密码");
					return;
				}
				if (TextUtils.isEmpty(pwd)) {
					showToastMsg("请输入密码");
					return;
				}
				if (TextUtils.isEmpty(qrpwd)) {
					showToastMsg("确认密码不能为空");
					return;
				}
				if (!pwd.equals(qrpwd)) {
					showToastMsg("两次密码输入不一致！");
					return;
				}
				if (pwd.equals(qrpwd)) {
					showProgressDialog();
					// 原密码加密
					oldpwdStr = MD5.Md5(oldpwdStr).toUpperCase();
					// 密码加密
					pwd = MD5.Md5(pwd).toUpperCase();
					// Only the two hashes are sent, along with the user id and safe key from
					// loginJson. The confirmation field is only compared locally.
					ServiceApi.getUserUpdatePwd(getApplication(), handler,
							loginJson.getUsermsg().getUserid(), loginJson
									.getUsermsg().getSafekey(), oldpwdStr, pwd);
				}

			}
		});

		my_top_back.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();

			}
		});
	}
}
