/*
 * Hosts two tabs in content_frame: a shop tab shown by ShangJiaFragment and a logistics tab shown
 * by WuLiuFragment. onCreate reads userId and key from the launching intent, builds image options,
 * wires the title bar and tab listeners, then puts the shop fragment in place. Each tab listener
 * swaps in a new fragment only when flag says the other tab is showing, and handlerFilter recolors
 * both tabs to match. The title bar's left button closes the activity.
 */
package com.cyvovik.apps.qplg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvovik.apps.bean.ShopBean;
import cn.cyvovik.apps.bean.ShopListBean;
import cn.cyvovik.apps.widget.MyTitleView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ShouCangActivity extends FragmentActivity implements
		MyTitleView.LeftBtnListener, View.OnClickListener {

	/**
	 * Copied from the launching intent's "userId" and "key" extras; getStringExtra returns null
	 * when an extra is absent.
	 */
	public String userId;
	public String key;
	private TextView shangjiaguanzhu, wuliuguanzhu;
	private ListView listView;
	private PopupWindow popupWindow;
	private ListView login_lt_choose;
	private MyTitleView mMyTitleView;
	private MyAdapter adapter;
	private ShopListBean data;
	private DisplayImageOptions options;
	private boolean isFirstIn = true;
	List<String> list = new ArrayList<String>();
	List<ShopBean> dataList = new ArrayList<ShopBean>();
	private int page = 1;
	/**
	 * False while the shop tab is showing and true for the logistics tab; the tab listeners test
	 * it first, so tapping the tab already shown does nothing.
	 */
	boolean flag = false;

	private int position = 0;
	
	
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userId = getIntent().getStringExtra("userId");
		key = getIntent().getStringExtra("key");
		
		// Used by MyAdapter's image loads: fallback drawables for empty or failed URIs, disc
		// caching, RGB_565 bitmaps and a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		
		setContentView(R.layout.shoucang);

		// findViews must run before setListeners, because the listeners go on the two tab views it
		// looks up.
		findViews();
		setListeners();

		// The shop tab is shown on start. flag starts as false to match it.
		ShangJiaFragment shangjia = new ShangJiaFragment();
		// replace removes whatever fragment is in content_frame, and commit schedules the
		// transaction rather than running it at once.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, shangjia).commit();
	}

	protected void findViews() {

		// The title bar shows only the left back button, wired to onLeftBtnClick, with the right
		// button hidden.
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setLeftBtnListener(this);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setTitle("商家列表");

		shangjiaguanzhu = (TextView) findViewById(R.id.shangjiaguanzhu);
		wuliuguanzhu = (TextView) findViewById(R.id.wuliuguanzhu);

	}

	protected void setListeners() {

		shangjiaguanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Each switch builds a new ShangJiaFragment whose isFirstIn starts true, so the
				// shop list is fetched again from page 1 and not restored.
				if (flag) {
					flag = false;
					handlerFilter(0);
					ShangJiaFragment shangjia = new ShangJiaFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, shangjia).commit();
				}

			}
		});

		wuliuguanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Mirror of the shop tab: set flag, highlight tab 1, then replace the content with
				// a new WuLiuFragment.
				if (!flag) {
					flag = true;
					handlerFilter(1);
					WuLiuFragment wuliu = new WuLiuFragment();
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, wuliu).commit();
				}

			}
		});


	}



	/**
	 * Caches the four child views of a home_business_item row so getView looks them up only once
	 * per inflated row.
	 */
	class ViewHolder {
		public ImageView imageView;
		public TextView home_business_name;
		public TextView home_business_products;
		public TextView home_business_address;
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}

	/**
	 * Reads the activity's dataList directly instead of a list passed in; getView reuses
	 * convertView through the ViewHolder tag.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder vh;
			if (view == null) {
				vh = new ViewHolder();
				view = LayoutInflater.from(ShouCangActivity.this).inflate(
						R.layout.home_business_item, null);
				vh.imageView = (ImageView) view
						.findViewById(R.id.home_business_iv);
				vh.home_business_name = (TextView) view
						.findViewById(R.id.home_business_name);
				vh.home_business_products = (TextView) view
						.findViewById(R.id.home_business_products);
				vh.home_business_address = (TextView) view
						.findViewById(R.id.home_business_address);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			// Appending "" makes each value a String, so a null field becomes the text "null".
			vh.home_business_name.setText(dataList.get(position).getShopname()
					+ "");
			vh.home_business_products.setText(dataList.get(position)
					.getShopproductzhu() + "");
			vh.home_business_address.setText(dataList.get(position)
					.getShopaddress() + "");
			// Loads the shop picture asynchronously with options; all four listener callbacks are
			// empty.
			ImageLoader.getInstance().displayImage(
					dataList.get(position).getShoppic(), vh.imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
						}
					});
			return view;
		}

	}

	/**
	 * Maps four category ids to TongYongListActivity with flag 1 to 4; other ids do nothing.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.zhongqiqingka:
			Intent first = new Intent(this, TongYongListActivity.class);
			first.putExtra("flag", 1);
			startActivity(first);
			break;
		case R.id.gongchengjixie:
			Intent second = new Intent(this, TongYongListActivity.class);
			second.putExtra("flag", 2);
			startActivity(second);
			break;
		case R.id.kechenongji:
			Intent third = new Intent(this, TongYongListActivity.class);
			third.putExtra("flag", 3);
			startActivity(third);
			break;
		case R.id.canpinfenlei:
			Intent fourth = new Intent(this, TongYongListActivity.class);
			fourth.putExtra("flag", 4);
			startActivity(fourth);
			break;

		default:
			break;
		}

	}

	/**
	 * Case 0 highlights the shop tab with white text on its pressed background and gives the
	 * logistics tab color FF545A on its normal background. Case 1 does the reverse, and any other
	 * value changes nothing.
	 */
	private void handlerFilter(int position) {
		switch (position) {
		case 0:
			shangjiaguanzhu.setTextColor(getResources()
					.getColor(R.color.white));
			shangjiaguanzhu
					.setBackgroundResource(R.drawable.nofinish_filter_pressed_bg);

			wuliuguanzhu.setTextColor(getResources().getColor(R.color.FF545A));
			wuliuguanzhu
					.setBackgroundResource(R.drawable.finished_filter_normal_bg);
			break;
		case 1:

			shangjiaguanzhu.setTextColor(getResources()
					.getColor(R.color.FF545A));
			shangjiaguanzhu
					.setBackgroundResource(R.drawable.nofinish_filter_normal_bg);

			wuliuguanzhu.setTextColor(getResources().getColor(R.color.white));
			wuliuguanzhu
					.setBackgroundResource(R.drawable.finished_filter_pressed_bg);
			break;

		default:
			break;
		}
	}

}
