/*
 * Base of the screens. It registers each new activity with AppManager and restores the saved login
 * reply into a static field that all screens share. It also supplies a main-thread Handler, a
 * progress dialog built on first use, toasts and page jumps. Network callbacks post to handler, so
 * handleMsg runs on the UI thread and subclasses may touch views there.
 */
package com.cyvovik.apps.qplg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.cyvovik.apps.bean.LoginResponseBean;
import cn.cyvovik.apps.widget.CustomProgressDialog;

import com.cyvovik.apps.utils.AppManager;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 所有页面的基类。子类在 setContentView 之后自己调用 findViews() 和 setListeners()；
 * handler 收到的每条消息都交给 handleMsg(Message)。
 */
public abstract class BaseActivity extends Activity {
	/** 登录信息，为空时从保存的 "loginResp" 读取 */
	public static LoginResponseBean loginJson;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private CustomProgressDialog progressDialog;

	/**
	 * Bound to the main looper, so messages sent from any thread are handled on the UI thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// The stored copy is read only when memory has none, so a login already held in loginJson
		// is kept. If the read yields null, isLogin() reports false.
		if (loginJson == null) {
			loginJson = (LoginResponseBean) MainApplication.getInstance().readObject("loginResp");
		}
	}

	protected abstract void handleMsg(Message msg);

	protected abstract void findViews();

	protected abstract void setListeners();

	protected boolean isLogin() {
		// Both the reply and its usermsg must be present; FabuActivity checks this before it reads
		// getUsermsg().
		return loginJson != null && loginJson.getUsermsg() != null;
	}

	public void showToastMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		// Built once per activity and then reused.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		// The guard makes repeated calls harmless while the dialog is already up.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void jumpToPage(Class<?> cls) {
		jumpToPage(cls, null, false);
	}

	/**
	 * 跳转页面，bundle 作为 intent 的 extras，isFinish 为 true 时关闭当前页
	 */
	public void jumpToPage(Class<?> cls, Bundle bundle, boolean isFinish) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		// finish() runs after startActivity, so the next page has already been requested when this
		// one closes.
		if (isFinish) {
			finish();
		}
	}
}
