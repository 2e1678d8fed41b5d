/*
 * Signs a user in by phone number and password, and opens the tab screen on success. On start it
 * fills both fields from saved preferences and, when both are non-empty, sends the login request
 * right away. The login button sends the same request after checking that neither field is empty.
 * Replies come back through handleMsg, which parses the JSON, stores the parsed response in the
 * application, saves the entered credentials for the next start and finishes. Failure messages are
 * shown only when type is "1", which only the button sets.
 */
package com.cyvovik.apps.qplg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyvovik.apps.bean.LoginResponseBean;
import cn.cyvovik.apps.widget.MyTitleView;
import cn.trinea.android.common.util.PreferencesUtils;

import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.MD5;
import com.cyvovik.apps.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements MyTitleView.LeftBtnListener,View.OnClickListener{

	private Context	mContext;
	private MyTitleView	mMyTitleView;

	private EditText	et_phone;
	private EditText	et_pwd;
	private Button		btn_login;
	private TextView	lijizhuce;
	private LinearLayout	login_qq;
	private LinearLayout	login_weibo;
	private LinearLayout	login_weixin;
	private LinearLayout	zhaohuimima;
	String openid;
	/**
	 * Set to "1" when the user taps login; it stays null for the automatic login from onCreate, so
	 * handleMsg stays silent on that request's failures.
	 */
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mContext=LoginActivity.this;
		findViews();
		setListeners();
		final String	username=PreferencesUtils.getString(LoginActivity.this, "username","");
		final String	pwd=PreferencesUtils.getString(LoginActivity.this, "pwd","");
		et_phone.setText(username);
		et_pwd.setText(pwd);
		// Auto-login runs only when both a saved username and a saved password exist. It hashes
		// the restored password text the same way the button does.
		if (username.length()>0&&pwd.length()>0) {
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					// The password is sent as the MD5 digest, upper-cased, and flag "0" is passed
					// unchanged to ServiceApi.Login.
					String	md5pwd=MD5.Md5(et_pwd.getText().toString()).toUpperCase();
					String flag="0";
					ServiceApi.Login(LoginActivity.this, username, md5pwd, handler, flag);
				}
			}, 0);
		}
	}
	/**
	 * 返回事件
	 */
	@Override
	public void onLeftBtnClick()
	{
		finish();
	}
	@Override
	protected void handleMsg(Message msg)
	{
		switch (msg.what)
		{
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try
			{
				// The reply is parsed twice: first as raw JSON to catch ret "-1" and show its msg,
				// then with Gson. A reply that is not valid JSON is only logged.
				JSONObject json=new JSONObject((String) msg.obj);
				if (json.getString("ret").equals("-1")) {
					showToastMsg(json.getString("msg"));
					break;
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				break;
			}
			loginJson=JsonUtils.getGson().fromJson((String) msg.obj, LoginResponseBean.class);
			// Only ret "0" counts as success, and any ret other than "0" or "-1" leaves the screen
			// as it is. On success the response is kept under the key "loginResp", and the typed
			// phone and password are written to the preferences that onCreate reads.
			if (loginJson.getRet().equals("0"))
			{
				setResult(RESULT_OK);
				MainApplication.getInstance().saveObject(loginJson, "loginResp");
				Intent intent=new Intent(this, TabsActivity.class);
				startActivity(intent);
				showToastMsg("登录成功");
				PreferencesUtils.putString(getApplication(), "username", et_phone.getText().toString());
				PreferencesUtils.putString(getApplication(), "pwd", et_pwd.getText().toString());
				finish();
			}
			break;
		case HandlerCode.FAIL:
			// For the automatic login, a failure shows nothing and the progress dialog is not
			// dismissed here.
			if ("1".equals(type)) 
			{
				if (msg.obj!=null)
				{
					showToastMsg(msg.obj.toString());
				}
				dismissProgressDialog();
			}
			
			
		break;
	}
}
	/**
	 * 查找View
	 */
	@Override
	protected void findViews()
	{
		mMyTitleView=(MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setTitle("登录");
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		et_phone=(EditText) findViewById(R.id.et_phone);
		et_pwd=(EditText) findViewById(R.id.et_pwd);
		btn_login=(Button) findViewById(R.id.btn_login);
		lijizhuce=(TextView) findViewById(R.id.lijizhuce);
		login_qq=(LinearLayout) findViewById(R.id.login_qq);
		login_weibo=(LinearLayout) findViewById(R.id.login_weibo);
		login_weixin=(LinearLayout) findViewById(R.id.login_weixin);
		zhaohuimima=(LinearLayout) findViewById(R.id.zhaohuimima);

	}
	/**
	 * 绑定Listener
	 */
	@Override
	protected void setListeners()
	{
		lijizhuce.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		zhaohuimima.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_login:
			final	String phone=et_phone.getText().toString();
			if (StringUtil.isNullOrEmpty(et_phone.getText().toString()))
			{
				showToastMsg("请输入手机号");
			}else if (StringUtil.isNullOrEmpty(et_pwd.getText().toString())) 
			{
				showToastMsg("请输入密码");
			}else {
				// type must be set before the request is queued so that a failure reply for this
				// attempt is reported.
				type="1";
				final String	md5=MD5.Md5(et_pwd.getText().toString()).toUpperCase();
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						String flag="0";
						ServiceApi.Login(LoginActivity.this, phone, md5, handler, flag);
					}
				}, 0);
			}
			break;
		case R.id.lijizhuce:
			jumpToPage(LoginRegisterActivity.class);
		break;
		case R.id.zhaohuimima:
			Intent intent=new Intent(this,WebActivity.class);
			// A forgotten password is handled by a web page shown in WebActivity, with the page
			// address and title passed as extras.
			intent.putExtra("url", "http://service.example:8080/app/api/forgetPwd");
			intent.putExtra("title", "忘记密码");
			startActivity(intent);
		default:
			break;
		}
	}
}
