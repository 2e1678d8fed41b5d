/*
 * Hub screen for the logged-in user. It shows the nickname, opens the profile editor or the
 * collection list, and logs out. The app quits only when back is pressed twice within two seconds.
 * isExit is shared between the UI thread and the Timer thread.
 */
package com.cyvovik.apps.qplg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.cyvovik.apps.utils.AppManager;

import java.util.Timer;
import java.util.TimerTask;

public class MyMainActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout my_ly_business,my_rl_collect;
	private boolean isExit = false;
	private ImageView backIV;
	private TextView tvName;
	private Button my_btn_exit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_main);
		findViews();
		setListeners();
	}

	

	@Override
	protected void handleMsg(Message msg) {
		
		
	}
	

	@Override
	protected void findViews() {
		// Dereferences loginJson, so it must be non-null when onCreate calls this.
		tvName= ((TextView) findViewById(R.id.tv_name));
		tvName.setText(loginJson.getUsermsg().getNickname());
		my_ly_business = (RelativeLayout) findViewById(R.id.my_ly_business);
		my_rl_collect = (RelativeLayout) findViewById(R.id.my_rl_collect);
		my_btn_exit= (Button) findViewById(R.id.my_btn_exit);
	}

	@Override
	protected void setListeners() {
		my_rl_collect.setOnClickListener(this);
		my_ly_business.setOnClickListener(this);
		my_btn_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_ly_business:
			jumpToPage(MyBusinessActivity.class);
			break;
		case R.id.my_rl_collect:
			Intent intent = new Intent(MyMainActivity.this,
					GuanZhuActivity.class);
			// The collection screen receives the user id, safe key and title as extras.
			intent.putExtra("userId", loginJson.getUsermsg().getUserid());
			intent.putExtra("key", loginJson.getUsermsg().getSafekey());
			intent.putExtra("title", "我的收藏");
			startActivity(intent);
			break;
		case R.id.my_btn_exit:
			// Logout: clears the stored "pwd" preference and starts LoginActivity from the
			// application context, which requires FLAG_ACTIVITY_NEW_TASK. It then finishes every
			// activity AppManager tracks.
			PreferencesUtils.putString(this.getApplication(), "pwd", "");
			Intent loginIntent=new Intent(getApplicationContext(),LoginActivity.class);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(loginIntent);	
			AppManager.getAppManager().finishAllActivity();
			break;
		default:
			break;
		}
	}

	
	
	@Override
	public void onBackPressed() {
		exitBy2Click();
	}
		

	/**
	 * 双击退出
	 */
	protected void exitBy2Click() {
		// The first press arms isExit and shows a toast; a second press within 2000 ms exits.
		// Example: presses at 0 s and 1.5 s → exit; at 0 s and 2.5 s → the second press re-arms.
		if (!isExit) {
			isExit = true;
			ToastUtils.show(this, R.string.exit_alert);
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, disarms the pending exit and ends that thread.
					isExit = false; // 取消退出
					tExit.cancel();
				}
			}, 2000);
		} else {
			AppManager.getAppManager().AppExit(this);
		}
	}
}
