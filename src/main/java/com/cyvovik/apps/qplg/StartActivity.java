/*
 * Shows a splash screen, then sends the user to the guide, login or main tabs screen. onCreate
 * paints a cached splash image if one is recorded. It then either posts message 1000 after two
 * seconds or, when offline, offers the wireless settings and closes. handleMsg drives the rest
 * through the shared handler: 1000 picks the guide on first run, and otherwise sends an auto-login
 * with the stored credentials, whose SUCCESS or FAIL reply comes back into the same switch. Every
 * branch that leaves this screen calls finish(), so back never returns to the splash.
 */
package com.cyvovik.apps.qplg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.cyvovik.apps.bean.LoginResponseBean;
import cn.trinea.android.common.util.PreferencesUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.FileUtiles;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.MD5;
import com.cyvovik.apps.utils.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {
	private View textWelcome;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A 32-bit surface format plus dithering keeps colour gradients in the full-screen splash
		// bitmap from being reduced to fewer colours.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);

		setContentView(R.layout.start_actvity);

		RelativeLayout mLinear = (RelativeLayout) findViewById(R.id.Fragment01Linear);

		String filename = PreferencesUtils.getString(StartActivity.this, "filename", ""); // 获取当前闪屏图片名称
		FileUtiles fileUtiles = new FileUtiles(StartActivity.this);
		// 当前图片文件存在就设置为应用启动启屏
		textWelcome = findViewById(R.id.bottom);
		// The welcome view is hidden as soon as the stored name passes isBitmap, even if the file
		// then proves to be missing; in that case the layout keeps its default background.
		if (filename.length() > 0 && fileUtiles.isBitmap(filename)) {
			textWelcome.setVisibility(View.INVISIBLE);
			String filepath = fileUtiles.getAbsolutePath() + "/" + filename;
			File file = new File(filepath);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(filepath);
				Drawable bg = new BitmapDrawable(bitmap);
				mLinear.setBackgroundDrawable(bg);
			}
		}

		// The two-second delay is how long the splash stays up before the 1000 case in handleMsg
		// decides where to go.
		if (Util.isConnectInternet(getApplication())) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = 1000;
					handler.sendMessage(msg);
				}
			}, 2000);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("网络连接不可用，是否进行设置？");
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);
					finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			// Not cancelable, so back or an outside tap cannot close the dialog. Both buttons
			// finish this activity, the positive one after opening the system wireless settings.
			builder.setCancelable(false);
			builder.show();
		}

	}

	/**
	 * Reads "isFirstRun" from the private "share" preferences, defaulting to true when the key has
	 * never been stored; the value is only read here.
	 */
	private boolean isFirstRun() {
		boolean firstRun;
		SharedPreferences share = getSharedPreferences("share", MODE_PRIVATE);
		firstRun = share.getBoolean("isFirstRun", true);
		share.edit();
		return firstRun;
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:// 自动登陆
			dismissProgressDialog();
			setResult(RESULT_OK);
			try {
				// A ret other than "0" shows the server's msg and opens the login screen; a reply
				// that does not parse, or lacks ret or msg, opens the login screen too.
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				String ret = jsonObject.getString("ret");
				if (!ret.equals("0")) {
					showToastMsg(jsonObject.getString("msg"));
					Intent intent = new Intent(StartActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				startActivity(new Intent(StartActivity.this, LoginActivity.class));
				finish();
				break;
			}
			loginJson = JsonUtils.getGson().fromJson((String) msg.obj, LoginResponseBean.class);
			// Only ret "0" reaches here: it stores the login and opens the tabs.
			if (loginJson.getRet().equals("0")) {
				MainApplication.getInstance().saveObject(loginJson, "loginResp");// 存储登陆信息
				Intent intent = new Intent(StartActivity.this, TabsActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		// A failed login request shows the error text when one is supplied and falls back to the
		// manual login screen.
		case HandlerCode.FAIL:
			if (msg.obj != null) {
				showToastMsg(msg.obj.toString());
			}
			dismissProgressDialog();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		// Posted from onCreate only once connectivity was confirmed.
		case 1000:
			if (isFirstRun()) {
				Intent intent1 = new Intent(StartActivity.this, YiDaoYe.class);// 跳转到引导页
				startActivity(intent1);
				finish();
			} else {
				final String username = PreferencesUtils.getString(StartActivity.this, "username", "");
				final String pwd = PreferencesUtils.getString(StartActivity.this, "pwd", "");
				// The progress dialog stays up until the login reply reaches the SUCCESS or FAIL
				// case.
				showProgressDialog();
				// The stored username and password must both be non-empty; otherwise the user goes
				// to LoginActivity to enter them.
				if (username.length() > 0 && pwd.length() > 0) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String flag = "0";
							// Only the uppercase hex MD5 digest of the stored password is sent,
							// with flag "0", and the reply is delivered to this activity's
							// handler.
							String md5 = MD5.Md5(pwd).toUpperCase();
							ServiceApi.Login(StartActivity.this, username, md5, handler, flag);
						}
					}, 0);
				} else {
					Intent intent2 = new Intent(StartActivity.this, LoginActivity.class);
					startActivity(intent2);
					finish();
				}
			}
			break;
		}
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListeners() {

	}
}
