/*
 * Runs the home screen: a shop list whose header holds an auto-advancing image carousel with dots,
 * category shortcuts, a city picker popup and a search box. onCreate builds the views, wires the
 * listeners and then queues loadData, which requests the home feed for the saved area id and
 * passes handler along. handleMsg parses a SUCCESS reply into data, stores the first area as the
 * default city if none is saved, and refills the city list, the carousel and the shared shopAll
 * list. Tapping a row's call icon opens a popup of that shop's numbers. Two back presses within
 * two seconds leave the app.
 */
package com.cyvovik.apps.qplg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.GuangGaoBean;
import cn.cyvovik.apps.bean.HomeJsonBean;
import cn.cyvovik.apps.bean.ShopBean;
import cn.cyvovik.apps.widget.GuideGallery;
import cn.cyvovik.apps.widget.NoScrollGridView;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.AppManager;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	private MyAdapter adapter;
	private View mHeadView;
	private GuideGallery images_ga;
	private int galleryPosition;
	private LinearLayout qiandao;
	private LinearLayout guanzhu,ll;
	private boolean isFirstIn = true;
	/**
	 * Same list instance handed to MyAdapter, so clearing or appending here followed by
	 * notifyDataSetChanged is what changes the rows shown.
	 */
	private List<ShopBean> shopAll = new ArrayList<ShopBean>();
	private Button top_city;

	private ImageView home_choose_n;
	private View cityView;
	private ListView login_lt_choose;
	private PopupWindow popupWindow;
	private PopupWindow callpopupWindow;
	private EditText home_et_search;
	private ImageView btn_search;
	/**
	 * Latest parsed feed; the city popup and carousel click handlers index into its lists, so they
	 * assume the lists on screen came from this object.
	 */
	private HomeJsonBean data;
	private LinearLayout xinpinshangshi;
	private LinearLayout zhongqiqingka;
	private LinearLayout gongchengjixie;
	private LinearLayout kechenongji;
	private LinearLayout canpinfenlei;
	private LinearLayout wuliu;
	private ListView call_choose;
	private View callview;
	private boolean isLoadMore;
	boolean isRefresh;

	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		// For shop row images: empty URIs show ic_empty and failures show ic_error. Images are
		// cached on disk but not in memory, decoded at 2 bytes per pixel with RGB_565, and
		// downsampled by an integer factor.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		listView = (ListView) findViewById(R.id.content_view);
		ll=(LinearLayout)findViewById(R.id.ll);
		// Order matters: initListView inflates mHeadView and finds top_city and home_choose_n,
		// findViews then reads header children from mHeadView, and setListeners needs every one of
		// those views to be non-null.
		initListView();
		findViews();
		setListeners();
		// Posted rather than called inline, so the request is queued and starts only after
		// onCreate has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadData();
			}
		});
	}

	private void loadData() {
		// Before any city is saved, the id read here may be empty. handleMsg stores the first
		// area's id once a feed arrives.
		ServiceApi.getHomeJson(HomeActivity.this, handler,
				PreferencesUtils.getString(getApplication(), "areaId"));
	}

	private void initListView() {
		mHeadView = LayoutInflater.from(this).inflate(R.layout.headview_shop, null);
		images_ga = (GuideGallery) mHeadView.findViewById(R.id.image_gallery);
		qiandao = (LinearLayout) mHeadView.findViewById(R.id.qiandao);
		guanzhu = (LinearLayout) mHeadView.findViewById(R.id.guanzhu);
		home_choose_n = (ImageView) findViewById(R.id.home_choose_n);
		top_city = (Button) findViewById(R.id.top_city);
		// The phone popup layout reuses the id login_lt_choose, but it is looked up inside
		// callview, so it does not clash with the city list in cityView.
		callview = LayoutInflater.from(this).inflate(R.layout.call_choose, null);
		call_choose = (ListView) callview.findViewById(R.id.login_lt_choose);

		adapter = new MyAdapter(this, shopAll);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// getAdapter() here returns the header-wrapping adapter that ListView installs
				// once a header is added, so the id it reports counts the header as a row.
				Toast.makeText(HomeActivity.this, "LongClick on " + parent.getAdapter().getItemId(position), Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// listitem点击事件
				Intent intent = new Intent(HomeActivity.this, HomeBusinessInfoActivity.class);
				// Position 0 is the header view. The wrapping adapter shifts later positions by
				// one, so getItem(position) still returns the matching ShopBean.
				if (position != 0) {
					intent.putExtra("Shopid",
							((ShopBean) parent.getAdapter().getItem(position)).getShopid());
					startActivity(intent);
				}
			}
		});
		listView.addHeaderView(mHeadView);
	}

	public void initData(final List<GuangGaoBean> list) {
		// ImageAdapter reports Integer.MAX_VALUE items and maps each position by modulo, so the
		// gallery can be swiped on without end.
		ImageAdapter imageAdapter = new ImageAdapter(list);
		images_ga.setAdapter(imageAdapter);
		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
										 int position, long id) {
				// 引导页面切换
				galleryPosition = images_ga.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("pos", galleryPosition);
				msg.setData(bundle);
				msg.what = 1000;
				handler.removeMessages(1000);
				handler.sendMessageDelayed(msg, 5000);

				// Maps the endless gallery position onto a dot; with 3 pictures, position 7 lights
				// dot 1.
				changePointView(position % list.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									  int position, long id) {
				Intent intent = new Intent(HomeActivity.this,
						HomeBusinessInfoActivity.class);
				// Uses the same modulo as ImageAdapter over data.getHomerollpic(), the list
				// handleMsg passed to initData, so the opened shop matches the picture shown.
				intent.putExtra("Shopid", data.getHomerollpic()
						.get(position % data.getHomerollpic().size()).getShopid());
				startActivity(intent);
			}
		});

		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// Dots are rebuilt on every feed load, one per picture, on a grey background with alpha
		// 200 of 255.
		pointLinear.removeAllViews(); //清除所有子视图
		pointLinear.setBackgroundColor(Color.argb(200, 135, 135, 152));
		for (int i = 0; i < list.size(); i++) {
			ImageView pointView = new ImageView(this);
			// Dot 0 starts as current, matching the initial value 0 of pointPosition used by
			// changePointView.
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinear.addView(pointView); //添加视图
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
			case HandlerCode.SUCCESS:
				dismissProgressDialog();

				try {
					// Parsed only as a check: a malformed reply throws JSONException here, which
					// is caught below, so Gson never runs and the screen keeps its previous
					// content.
					new JSONObject((String) msg.obj);

					data = JsonUtils.getGson().fromJson(
							(String) msg.obj, HomeJsonBean.class);

					// A feed with an empty area list is ignored as a whole: shops, carousel and
					// city list all stay as they were.
					if (data != null && data.getArealist().size() > 0) {
						shopAll.clear();

						String areaName = PreferencesUtils.getString(
								getApplication(), "areaName");
						// On first run the first area becomes the displayed and saved city. After
						// that the saved name is shown, even if it is missing from this feed.
						if (StringUtil.isNullOrEmpty(areaName)) {
							top_city.setText(data.getArealist().get(0).getName());
							PreferencesUtils.putString(getApplication(),
									"areaName", data.getArealist().get(0)
											.getName());
						} else {
							top_city.setText(areaName);
						}

						String areaId = PreferencesUtils.getString(
								getApplication(), "areaId");
						// The area id is saved only when none exists, so later loads keep the
						// user's choice from the city popup.
						if (StringUtil.isNullOrEmpty(areaId)) {
							PreferencesUtils.putString(getApplication(),
									"areaId", data.getArealist().get(0).getId());
						}
						initViews(data.getArealist());

						// The carousel and its dots are rebuilt only when pictures exist;
						// otherwise the previous gallery adapter stays.
						if (data.getHomerollpic() != null
								&& data.getHomerollpic().size() > 0) {
							initData(data.getHomerollpic());
						}

						List<ShopBean> shop = data.getShoplist();

						// shopAll was already cleared above, so a feed with no shops leaves the
						// list empty. notifyDataSetChanged is not called in that case, though.
						if (shop != null && shop.size() > 0) {
							shopAll.addAll(shop);
							adapter.notifyDataSetChanged();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case 1000:
				// Carousel advance queued by onItemSelected; pos is one past the previous
				// selection.
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;

			case 3300:

				dismissProgressDialog();

				try {
					// Shows the reply's msg field as a toast. getString throws when the field is
					// absent, and that is caught, so no toast appears in that case.
					JSONObject json = new JSONObject((String) msg.obj);

					if (json != null && json.getString("msg") != null)
						ToastUtils.show(this, json.getString("msg"));

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
		}
	}

	private void initViews(List<AreaBean> areas) {
		// Called from handleMsg on each feed, after findViews has created login_lt_choose inside
		// cityView.
		CityAdapter city = new CityAdapter(HomeActivity.this, areas);
		HomeActivity.this.login_lt_choose.setAdapter(city);
	}
	
	private void initPhoneList(List<AreaBean> areas) {
		// Fills the phone popup with one row per number; the numbers travel in AreaBean's name
		// field.
		CityAdapter city = new CityAdapter(HomeActivity.this, areas);
		HomeActivity.this.call_choose.setAdapter(city);
	}

	@Override
	protected void findViews() {
		btn_search = (ImageView) findViewById(R.id.btn_search);
		home_et_search = (EditText) findViewById(R.id.home_et_search);
		xinpinshangshi = (LinearLayout) mHeadView
				.findViewById(R.id.xinpinshangshi);
		zhongqiqingka = (LinearLayout) mHeadView
				.findViewById(R.id.zhongqiqingka);
		gongchengjixie = (LinearLayout) mHeadView
				.findViewById(R.id.gongchengjixie);
		kechenongji = (LinearLayout) mHeadView.findViewById(R.id.kechenongji);
		canpinfenlei = (LinearLayout) mHeadView
				.findViewById(R.id.canpinfenlei);
		wuliu = (LinearLayout) mHeadView.findViewById(R.id.wuliu);

		// Inflated once and kept; showPopupWindow wraps this same view in popupWindow.
		cityView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.city_choose, null);
		login_lt_choose = (ListView) cityView.findViewById(R.id.login_lt_choose);
		// position indexes data.getArealist(), the same list initViews gave the adapter. The
		// choice is saved and the feed is loaded again for it.
		login_lt_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									  int position, long id) {
				// 保存所选地区
				PreferencesUtils.putString(getApplication(), "areaId", data
						.getArealist().get(position).getId());

				// The id and the name are both saved here, so the next loadData and any later
				// handleMsg use this city rather than the feed's first area.
				PreferencesUtils.putString(getApplication(), "areaName", data
						.getArealist().get(position).getName());
				top_city.setText(data.getArealist().get(position).getName());
				popupWindow.dismiss();
				loadData();
			}
		});
	}

	@Override
	protected void setListeners() {
		guanzhu.setOnClickListener(this);
		zhongqiqingka.setOnClickListener(this);
		xinpinshangshi.setOnClickListener(this);
		gongchengjixie.setOnClickListener(this);
		kechenongji.setOnClickListener(this);
		canpinfenlei.setOnClickListener(this);
		home_choose_n.setOnClickListener(this);
		top_city.setOnClickListener(this);
		qiandao.setOnClickListener(this);
		wuliu.setOnClickListener(this);
		btn_search.setOnClickListener(this);
	}

	/**
	 * Index of the dot currently drawn as current. changePointView keeps it in sync with the dots.
	 */
	private int pointPosition = 0;
	int pageNum = 1;

	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// If either index has no child view, for example after the dots were rebuilt with fewer
		// pictures, nothing changes and pointPosition keeps its old value.
		View view = pointLinear.getChildAt(pointPosition);
		View curView = pointLinear.getChildAt(cur);
		if ((view == null) || (curView == null))
			return;
		ImageView pointView = (ImageView) view;
		ImageView curPointView = (ImageView) curView;
		pointView.setBackgroundResource(R.drawable.feature_point);
		curPointView.setBackgroundResource(R.drawable.feature_point_cur);
		// Example: moving from dot 2 to dot 0 redraws dot 2 as plain and dot 0 as current, then
		// stores 0.
		pointPosition = cur;
	}

	/**
	 * Carousel adapter over one picture list; positions wrap by modulo, so the list must be
	 * non-empty. initData is only reached with at least one picture.
	 */
	public class ImageAdapter extends BaseAdapter {
		private List<GuangGaoBean> list;
		ImageView imageView;
		Intent intent;
		Uri uri;
		private DisplayImageOptions options;
		private ImageAdapter self;

		public ImageAdapter(List<GuangGaoBean> list) {
			this.list = list;
			// Own options for carousel pictures: disk cache, EXIF orientation applied, and a 300
			// ms fade-in.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
			self = this;
		}
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
						case 0:
							self.notifyDataSetChanged();
							break;
						case 1:
							break;
					}
					super.handleMessage(msg);
				} catch (Exception ex) {
				}
			}
		};

		@Override
		public int getCount() {
			// Makes the gallery effectively endless; the real count is list.size(), reached
			// through the modulo in getItem and getView.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position % list.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Gallery needs Gallery.LayoutParams on its children, so a fresh row is given
				// wrap-content params of that type.
				convertView = LayoutInflater.from(HomeActivity.this).inflate(
						R.layout.item, null);
				Gallery.LayoutParams params = new Gallery.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(params);
				convertView.setTag(list);
			}

			imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
			// Loads the picture for the wrapped index into a possibly recycled row;
			// resetViewBeforeLoading clears the old image first.
			ImageLoader.getInstance().displayImage(
					list.get(position % list.size()).getPic(), imageView,
					options, new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
														Bitmap loadedImage) {
						}
					});


			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}

	}

	public void qiandao() {
		// Reads the user id and safe key from loginJson, then queues the request with zero delay,
		// so it starts after the current message and after the progress dialog is shown.
		showProgressDialog();
		final String userid = loginJson.getUsermsg().getUserid();
		final String key = loginJson.getUsermsg().getSafekey();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ServiceApi.getUserSignScore(HomeActivity.this,
						handler, userid, key);
			}
		}, 0);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_search:
				// An empty search box only shows a toast; otherwise the raw text goes to the
				// search screen as search_name.
				if (StringUtil.isNullOrEmpty(home_et_search.getText().toString())) {
					ToastUtils.show(this, "搜索内容不能为空");
				} else {
					Intent intent = new Intent(this,
							QuanJuSouSuoActivity.class);
					intent.putExtra("search_name", home_et_search.getText()
							.toString());
					startActivity(intent);
				}
				break;
			// Both the city button and the arrow icon open the same city popup.
			case R.id.top_city:
			case R.id.home_choose_n:
				showPopupWindow();
				break;
			case R.id.zhongqiqingka:
				// Four header categories share one list screen and differ only by flag: 1 for
				// zhongqiqingka, 2 for gongchengjixie, 3 for kechenongji, 4 for canpinfenlei.
				Intent intent = new Intent(this, TongYongListActivity.class);
				intent.putExtra("flag", 1);
				startActivity(intent);
				break;
			case R.id.gongchengjixie:
				intent = new Intent(this, TongYongListActivity.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
				break;
			case R.id.kechenongji:
				intent = new Intent(this, TongYongListActivity.class);
				intent.putExtra("flag", 3);
				startActivity(intent);
				break;
			case R.id.canpinfenlei:
				intent = new Intent(this, TongYongListActivity.class);
				intent.putExtra("flag", 4);
				startActivity(intent);
				break;
			case R.id.qiandao:
				jumpToPage(QianDaoActivity.class);
				break;
			case R.id.wuliu:
				jumpToPage(WuLiuActivity.class);
				break;
			case R.id.guanzhu:
				// Passes the logged-in user's id and key from loginJson, plus the title, to the
				// follow list.
				intent = new Intent(this, GuanZhuActivity.class);
				intent.putExtra("userId", loginJson.getUsermsg().getUserid());
				intent.putExtra("key", loginJson.getUsermsg().getSafekey());
				intent.putExtra("title", "我的关注");
				startActivity(intent);
				break;
			case R.id.xinpinshangshi:
				jumpToPage(XinPinShangShiActivity.class);
				break;
		}
	}

	// 弹出城市
	private void showPopupWindow() {
		// Built once around cityView and reused. The settings below are applied again on each
		// show.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(cityView, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches can dismiss the window. 0xb0000000
		// is black at alpha 176 of 255, which dims the screen behind the list.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		popupWindow.showAtLocation(ll, Gravity.CENTER, 0, 0);
	}

	// 弹出联系方式
	private void showPopupWindowFromCallPhone(String shopid, final int shopPosition) {
		// The listener is replaced on every call, so shopPosition always refers to the row whose
		// call icon was tapped last.
		call_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									  int position, long id) {
				// The tapped number is in the bean's name. The count request is queued first and
				// runs after the dial intent has been started.
				AreaBean bean = (AreaBean) parent.getAdapter()
						.getItem(position);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						final String userid = loginJson.getUsermsg().getUserid();
						final String key = loginJson.getUsermsg().getSafekey();
						ServiceApi.userPhoneCount(HomeActivity.this,
								handler, userid, key, shopAll.get(shopPosition)
										.getShopid());
					}
				}, 0);

				// ACTION_DIAL opens the dialer with the number filled in; the user still places
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getName()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				callpopupWindow.dismiss();
			}
		});

		// Created lazily around callview and reused for every shop; its list contents come from
		// the preceding initPhoneList call.
		if (callpopupWindow == null) {
			callpopupWindow = new PopupWindow(callview, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			callpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});
		}
		callpopupWindow.setFocusable(true);
		callpopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		callpopupWindow.setBackgroundDrawable(dw);
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		callpopupWindow.showAtLocation(ll, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shop row adapter; its shopAll field holds the activity's list, so the two always show the
	 * same data.
	 */
	public class MyAdapter extends BaseAdapter {

		Context context;
		List<ShopBean> shopAll;
		private ArrayList<AreaBean> phoneList;

		public MyAdapter(Context context, List<ShopBean> shopAll) {
			this.context = context;
			this.shopAll = shopAll;
		}

		@Override
		public int getCount() {
			return shopAll.size();
		}

		@Override
		public Object getItem(int position) {
			return shopAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			View view = convertView;
			if (view == null) {
				vh = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.home_business_item, null);
				vh.item_name = (TextView) view
						.findViewById(R.id.home_business_name);
				vh.item_zhuying = (TextView) view
						.findViewById(R.id.home_business_products);
				vh.item_address = (TextView) view
						.findViewById(R.id.home_business_address);
				vh.item_iv = (ImageView) view.findViewById(R.id.home_business_iv);
				vh.item_call = (ImageView) view
						.findViewById(R.id.home_business_call);
				vh.biaoqian = (LinearLayout) view.findViewById(R.id.biaoqian);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			// Set on every bind because rows are recycled; the listener must capture this row's
			// position, not the one the view was first built for.
			vh.item_call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 拨打电话
					phoneList = new ArrayList<AreaBean>();
					// Only phone fields two to five feed the popup. Empty ones are skipped, so the
					// popup can have zero to four rows.
					initDataPhone(phoneList, shopAll.get(position)
									.getShopphonetwo(),
							shopAll.get(position).getShopphonethree(),
							shopAll.get(position).getShopphonefour(),
							shopAll.get(position).getShopphonefive());
					initPhoneList(phoneList);
					showPopupWindowFromCallPhone(shopAll.get(position)
							.getShopid(), position);
				}
			});

			// Recycled rows still hold the previous shop's labels, so they are cleared before the
			// new labels are added.
			vh.biaoqian.removeAllViews(); // 清除所有子视图
			if (shopAll.get(position).getLabel() != null) {
				for (int i = 0; i < shopAll.get(position).getLabel().size(); i++) {
					TextView labelView = new TextView(HomeActivity.this);
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
					layout.setMargins(10, 0, 0, 0);
					labelView.setLayoutParams(layout);

					String labelName = shopAll.get(position).getLabel().get(i)
							.getName().toLowerCase().trim();
					// The match ignores case and surrounding spaces: " VIP " gets the red badge
					// and any other label the blue one. The original text is still what is
					// displayed.
					if ("vip".equals(labelName)) {
						labelView
								.setBackgroundResource(R.drawable.bg_red_corners);
						labelView.setTextColor(getResources().getColor(
								R.color.white));
					} else {
						labelView
								.setBackgroundResource(R.drawable.blue_rounded);
						labelView.setTextColor(getResources().getColor(
								R.color.white));
					}
					// Padded with a space on each side so the text does not touch the badge's
					// rounded edge.
					labelView.setText(" "
							+ shopAll.get(position).getLabel().get(i).getName()
							+ " ");
					vh.biaoqian.addView(labelView); // 添加视图
				}
			}

			vh.item_name.setText(shopAll.get(position).getShopname());
			vh.item_zhuying.setText("主营:"
					+ shopAll.get(position).getShopproductzhu());
			vh.item_address.setText(shopAll.get(position).getShopaddress());
			imageLoader.displayImage(shopAll.get(position).getShoppic(),
					vh.item_iv, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {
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

		/**
		 * Holds the row's views, looked up once at inflate time and kept as the view's tag.
		 * getView fills only the item_ fields and biaoqian.
		 */
		class ViewHolder {
			public TextView titleName;
			public TextView content1;
			public TextView content2;
			public TextView dianzan;
			public NoScrollGridView gridview;
			public ImageView iv_view, iv_dianzan;
			public TextView qtpinglun, pinglungeshu, usernickname,
					usernickname1, usernickname2, neirong, addtime, liulannum;
			public LinearLayout pinglun1, pinglun2, item_zan;
			public FrameLayout pinglun_fl, item_gengduo;
			public TextView item_name, item_zhuying, item_address;
			public ImageView item_iv, item_call;
			public LinearLayout biaoqian;
		}

		// 把电话添加到集合
		private void initDataPhone(List<AreaBean> list, String shopphonetwo,
								   String shopphonethree, String shopphonefour,
								   String shopphonefive) {
			if (!StringUtil.isNullOrEmpty(shopphonetwo)) {
				AreaBean ab = new AreaBean();
				ab.setName(shopphonetwo);
				list.add(ab);
			}

			if (!StringUtil.isNullOrEmpty(shopphonethree)) {
				AreaBean ab = new AreaBean();
				ab.setName(shopphonethree);
				list.add(ab);
			}

			if (!StringUtil.isNullOrEmpty(shopphonefour)) {
				AreaBean ab = new AreaBean();
				ab.setName(shopphonefour);
				list.add(ab);
			}

			if (!StringUtil.isNullOrEmpty(shopphonefive)) {
				AreaBean ab = new AreaBean();
				ab.setName(shopphonefive);
				list.add(ab);
			}
		}
	}

	public class CityAdapter extends BaseAdapter {
		Context context;
		List<AreaBean> items;

		public CityAdapter(Context context, List<AreaBean> areas) {
			this.context = context;
			this.items = areas;
		}

		@Override
		public int getCount() {
			// A null or empty area list counts as zero rows, so the popup can be shown before any
			// feed has arrived.
			return (items == null || items.size() == 0) ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
							  ViewGroup parent) {
			// Inflates a new row on every call instead of reusing convertView; each row shows only
			// the area name.
			View view = LayoutInflater.from(context).inflate(
					R.layout.city_item, null);
			TextView tv = (TextView) view.findViewById(R.id.cityName);
			tv.setText(items.get(position).getName());
			return view;
		}
	}

	/**
	 * Volatile because the Timer thread resets it while the UI thread reads it.
	 */
	private volatile boolean isExit = false;

	@Override
	public void onBackPressed() {
		exitBy2Click();
		return;
	}

	protected void exitBy2Click() {
		// The first press sets the flag, shows the exit toast and starts a timer that clears the
		// flag after 2000 ms. A second press while it is still set exits the app. Presses at 0 s
		// and 1.5 s exit; presses at 0 s and 2.5 s just show the toast again.
		if (!isExit) {
			isExit = true;
			ToastUtils.show(HomeActivity.this, R.string.exit_alert);
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			AppManager.getAppManager().AppExit(this);
		}
	}
}
