/*
 * Lists the entries of one product category, sorted by pinyin, with a letter side bar for jumping
 * through the list. onCreate reads the "flag" extra to set the title and queue the matching
 * category request on the shared handler. The SUCCESS reply is parsed into data, and only then
 * does initViews build the list. filledData tags each entry with its index letter, the entries are
 * sorted, and a tap opens BusinessListActivity with the tapped entry's id. findViews must run
 * before the switch sets the title, since it looks up the title view.
 */
package com.cyvovik.apps.qplg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvovik.apps.bean.TBean;
import cn.cyvovik.apps.bean.TongYongDataBean;
import cn.cyvovik.apps.widget.MyTitleView;

import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.JsonUtils;
import com.qikencn.sortlistview.CharacterParser;
import com.qikencn.sortlistview.PinyinComparator;
import com.qikencn.sortlistview.SideBar;
import com.qikencn.sortlistview.SortAdapter;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TongYongListActivity extends BaseActivity implements MyTitleView.LeftBtnListener {

	private SideBar sideBar;
	private TextView dialog;
	private ListView sortListView;
	private SortAdapter adapter;
	private CharacterParser characterParser;
	private List<TBean> sourceDataList;
	private PinyinComparator pinyinComparator;
	private MyTitleView mMyTitleView;

	private TongYongDataBean data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongyong);
		findViews();
		// Values 1 to 4 select a category. Any other value, including the default 0, sends no
		// request and sets no title, while the progress dialog is still shown.
		final int flag = getIntent().getIntExtra("flag", 0);
		showProgressDialog();
		switch (flag) {
		case 1:// 重汽轻卡
			mMyTitleView.setTitle("重汽轻卡");
			// Posting with zero delay runs the request after onCreate returns rather than inside
			// it.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ServiceApi.getSinotrukClass(TongYongListActivity.this, handler);
				}
			}, 0);
			break;
		case 2:// 工程机械
			mMyTitleView.setTitle("工程机械");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ServiceApi.getMechanicsClass(TongYongListActivity.this, handler);
				}
			}, 0);
			break;
		case 3:// 客车农机
			mMyTitleView.setTitle("客车农机");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ServiceApi.getBusfarmClass(TongYongListActivity.this, handler);
				}
			}, 0);
			break;
		case 4:// 产品分类
			mMyTitleView.setTitle("产品分类");
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ServiceApi.getProductClass(TongYongListActivity.this, handler);
				}
			}, 0);
			break;
		}
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TongYongListActivity.this, BusinessListActivity.class);
				// The position indexes the sorted sourceDataList, which is the same list the
				// adapter shows.
				String productid = sourceDataList.get(position).getId();
				intent.putExtra("productid", productid);
				startActivity(intent);
			}
		});
		// filledData writes sort letters into the list it is given and returns that same list, so
		// sourceDataList is the bean's own list.
		sourceDataList = filledData(data.getList());
		// 根据a-z进行排序源数据
		Collections.sort(sourceDataList, pinyinComparator);
		adapter = new SortAdapter(this, sourceDataList);
		sortListView.setAdapter(adapter);
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 * @return
	 */
	private List<TBean> filledData(List<TBean> list) {
		// Example: a spelling starting with "b" gives "B", and one starting with a digit gives
		// "#". A name whose spelling is empty would make substring throw.
		for (int i = 0; i < list.size(); i++) {
			String pinyin = characterParser.getSpelling(list.get(i).getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortString = sortString.toUpperCase();
			} else {
				sortString = "#";
			}
			list.get(i).setSortLetters(sortString);
		}
		return list;
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				// Building a JSONObject first rejects text that is not a JSON object. The
				// JSONException then skips both Gson and initViews, leaving the list unbuilt and
				// data unchanged.
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				data = JsonUtils.getGson().fromJson((String) msg.obj, TongYongDataBean.class);
				// The list is built only here, once a reply has arrived, because initViews reads
				// data.
				initViews();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}

	};

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setRightButtonVisibility(View.GONE);
	}

	@Override
	protected void setListeners() {

	};

	@Override
	public void onLeftBtnClick() {
		finish();
	}

}
