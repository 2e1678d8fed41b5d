/*
 * Shows four guide pages in a pager while making sure province, city and area data are stored in
 * the local database. If all three tables already have rows, flag is set at once. Otherwise the
 * service is asked for the data, a success reply is parsed and written on a worker thread, and
 * message 2000 or any failure leads to done. done sets flag and signals the handler a page passed
 * in through setHandler. That page is therefore told whether it registers before or after the data
 * is ready.
 */
package com.cyvovik.apps.qplg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.CityBean;
import cn.cyvovik.apps.bean.ProvinceBean;
import cn.cyvovik.apps.bean.QuYuBean;

import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.myfragment.MyFragmentfive;
import com.cyvovik.apps.myfragment.MyFragmentfour;
import com.cyvovik.apps.myfragment.MyFragmentthree;
import com.cyvovik.apps.myfragment.MyFragmenttwo;
import com.cyvovik.apps.qplg.sql.Db;
import com.cyvovik.apps.utils.AppManager;
import com.cyvovik.apps.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页。翻页的同时把省市区数据存到本地 Db（只有注册页会存它），
 * 存好后 flag 为 true，并通知最后一页交来的 handler。
 */
public class YiDaoYe extends FragmentActivity {
	/** 省市区数据已就绪（或请求失败），最后一页可以直接进入登录 */
	public boolean flag;
	private Handler mHandler;
	private QuYuBean tempData;

	/**
	 * Bound to the main looper, so the service replies and the worker thread's 2000 message all
	 * run on the UI thread, where flag and mHandler are read and written.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				try {
					tempData = JsonUtils.getGson().fromJson((String) msg.obj, QuYuBean.class);
					// The saves run off the main thread in this order: areas, then cities, then
					// provinces. saveAll replaces each table as a whole.
					new Thread() {
						public void run() {
							Db.saveAll(getApplicationContext(), tempData.getAreaList());
							Db.saveAll(getApplicationContext(), tempData.getCityList());
							Db.saveAll(getApplicationContext(), tempData.getProvinceList());
							handler.sendEmptyMessage(2000);
						};
					}.start();
				} catch (Exception e) {
					// Only errors from parsing or from starting the thread end up here. They still
					// call done, so the waiting page is released.
					e.printStackTrace();
					done();
				}
				break;
			case 2000:
			case HandlerCode.FAIL:// 请求失败时用到省市区的页面以后自己再取
				done();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.yidaoye);

		final List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(new MyFragmenttwo(this));
		pages.add(new MyFragmentthree(this));
		pages.add(new MyFragmentfour(this));
		pages.add(new MyFragmentfive(this));
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages.get(position);
			}

			@Override
			public int getCount() {
				return pages.size();
			}
		});

		// Each check reads a whole table, and all three tables must be non-empty for the request
		// to be skipped.
		if (Db.findAll(this, ProvinceBean.class).size() > 0 && Db.findAll(this, CityBean.class).size() > 0
				&& Db.findAll(this, AreaBean.class).size() > 0) {
			flag = true;
		} else {
			ServiceApi.getProvinceCityAreaCode(this, handler);
		}
	}

	/**
	 * 最后一页在数据未就绪时交来 handler，就绪后给它发一条消息
	 */
	public void setHandler(Handler h) {
		// Covers the case where the data was ready before the page registered. In the other case,
		// done sends the message later.
		mHandler = h;
		if (flag) {
			mHandler.sendEmptyMessage(0);
		}
	}

	private void done() {
		flag = true;
		if (mHandler != null) {
			mHandler.sendEmptyMessage(0);
		}
	}
}
