/*
 * The home screen: a pull-to-refresh list of shops under a header that holds a self-advancing
 * image banner, a row of dots, several category shortcuts and a city picker popup. Each load calls
 * ServiceApi.getHomeJson with the area id kept in preferences. The reply comes back to handleMsg
 * as a HandlerCode.SUCCESS message. handleMsg parses it into a HomeJsonBean, refills shopAll, the
 * city list and the banner, then finishes whichever refresh indicator is pending. The banner moves
 * itself forward through delayed what-1000 messages on the same handler. onCreate's order matters:
 * initListView inflates mHeadView before findViews and setListeners read views from it.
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

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 首页
 */
public class HomeActivity1 extends BaseActivity implements View.OnClickListener {
	private View mHeadView;
	private DisplayImageOptions options;
	private LinearLayout qiandao, xinpinshangshi, guanzhu;// 签到//新品上市
	private GuideGallery images_ga;// 广告位滚动
	/**
	 * One past the gallery's current selection. It travels in the delayed what-1000 message as the
	 * position to show next.
	 */
	private int galleryPosition;
	private ListView login_lt_choose;// 城市选择
	private PopupWindow popupWindow;// 选择城市
	private ImageView home_choose_n;// 选择城市
	private Button top_city;
	private LinearLayout zhongqiqingka;// 中期清卡
	private LinearLayout gongchengjixie;// 工程机械
	private LinearLayout kechenongji;// 客车农机
	private LinearLayout canpinfenlei;// 餐品分类
	private LinearLayout wuliu;// 物流快递
	/**
	 * Makes onWindowFocusChanged start the refresh only on the first focus gain, though focus can
	 * change many times.
	 */
	private boolean isFirstIn = true;
	private PullToRefreshLayout ptrl;
	private ListView listView;
	/**
	 * The same list object is handed to MyAdapter, so clearing or adding to it here, followed by
	 * notifyDataSetChanged, changes the rows shown.
	 */
	private List<ShopBean> shopAll = new ArrayList<ShopBean>();
	private MyAdapter adapter;
	/**
	 * The last parsed reply. The city picker and banner click handlers index into its lists, so
	 * they rely on a successful load having set it.
	 */
	private HomeJsonBean data;
	private View cityView;
	private ImageView btn_search;
	private EditText home_et_search;
	/**
	 * Index of the dot that is currently highlighted. changePointView reads and updates it.
	 */
	private int pointPosition = 0;
	/**
	 * isLoadMore and isRefresh record which PullToRefreshLayout indicator handleMsg must finish
	 * when the reply arrives.
	 */
	private boolean isLoadMore;
	boolean isRefresh;
	/**
	 * Incremented on each load-more pull.
	 */
	int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		// Disk-cached, not memory-cached, RGB_565 options. MyAdapter rows use these. ImageAdapter
		// builds its own separate set.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheInMemory(false).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();

		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				// A pull-down reuses loadData. Setting isRefresh first lets handleMsg call
				// refreshFinish rather than loadmoreFinish.
				isRefresh = true;
				loadData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more posts the same area request to the handler. The reply goes through the
				// same SUCCESS path, which clears shopAll and adds the returned shops.
				pageNum++;
				isLoadMore = true;
				handler.post(new Runnable() {
					@Override
					public void run() {
						ServiceApi.getHomeJson(HomeActivity1.this, handler,
								PreferencesUtils.getString(getApplication(), "areaId"));
					}
				});
			}
		});
		
		listView = (ListView) findViewById(R.id.content_view);
		initListView();
		findViews();
		setListeners();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Starts the layout's refresh once, when the window first has focus, so the first load
		// follows the screen being shown.
		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
	}
	
	private void loadData() {
		// The area id is read from preferences on each call, so a city chosen in the picker
		// applies to the next request.
		ServiceApi.getHomeJson(this, handler, PreferencesUtils.getString(getApplication(), "areaId"));
	}

	/**
	 * listview设置
	 */
	private void initListView() {
		// The header is inflated without a parent. Its children are looked up here and in
		// findViews, before it becomes list position 0.
		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.headview_shop, null);
		images_ga = (GuideGallery) mHeadView.findViewById(R.id.image_gallery);
		qiandao = (LinearLayout) mHeadView.findViewById(R.id.qiandao);
		guanzhu = (LinearLayout) mHeadView.findViewById(R.id.guanzhu);
		
		home_choose_n = (ImageView) findViewById(R.id.home_choose_n);
		top_city = (Button) findViewById(R.id.top_city);
		adapter = new MyAdapter(this, shopAll);
		listView.setAdapter(adapter);
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Because a header is present, the list's adapter maps positions past it.
				// Long-pressing the first shop (position 1) shows id 0, MyAdapter's own position.
				Toast.makeText(HomeActivity1.this,"LongClick on " + parent.getAdapter().getItemId(position),Toast.LENGTH_SHORT).show();
				return true;
			}});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// positions include the header view
				int index = position - listView.getHeaderViewsCount();
				// The header click gives index -1 and returns here. The first shop, at position 1,
				// gives index 0.
				if (index < 0 || index >= shopAll.size()) {
					return;
				}
				Intent intent = new Intent(HomeActivity1.this,HomeBusinessInfoActivity.class);
				intent.putExtra("Shopid", shopAll.get(index).getShopid());
				startActivity(intent);
			}});
		listView.addHeaderView(mHeadView);
	}

	// 广告条滚动效果
	public void initData(final List<GuangGaoBean> list) {
		// Runs on each successful reply that has banner entries. It swaps in a new adapter and
		// rebuilds the dots from scratch.
		ImageAdapter imageAdapter = new ImageAdapter(list);
		images_ga.setAdapter(imageAdapter);
		images_ga.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each selection schedules a selection one step further on, five seconds later.
				galleryPosition = images_ga.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("pos", galleryPosition);
				msg.setData(bundle);
				msg.what = 1000;
				// Keeps a single advance pending. Without this, every manual swipe would add
				// another timer and the banner would jump faster.
				handler.removeMessages(1000);
				handler.sendMessageDelayed(msg, 5000);
				// Maps the endless gallery position back to a dot. With 3 banners, position 7
				// gives dot 1.
				changePointView(position % list.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(HomeActivity1.this,
						HomeBusinessInfoActivity.class);
				// the gallery repeats the list endlessly
				intent.putExtra("Shopid", data.getHomerollpic().get(position % list.size()).getShopid());
				startActivity(intent);
			}

		});

		LinearLayout pointLinear = (LinearLayout) mHeadView
				.findViewById(R.id.gallery_point_linear);
		// Clears dots from the previous load so a reload doesn't append a second set.
		pointLinear.removeAllViews();
		pointLinear.setBackgroundColor(Color.argb(200, 135, 135, 152));
		for (int i = 0; i < list.size(); i++) {
			ImageView pointView = new ImageView(this);
			// The first dot starts highlighted, to match a fresh gallery at item 0.
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			} else {
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinear.addView(pointView);
		}
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				// The reply body arrives as a String in msg.obj.
				JSONObject json = new JSONObject((String) msg.obj);
				// 获取数据
				data = JsonUtils.getGson().fromJson((String) msg.obj,
						HomeJsonBean.class);
				// Nothing is updated unless the area list is non-empty. In that case only the
				// indicator handling below runs.
				if (data != null && data.getArealist().size() > 0) {
						/*上下拉*/
					shopAll.clear();
					/*城市名字*/
					String cityName = PreferencesUtils.getString(getApplication(), "areaName");
					// With no stored city name, the first area becomes the default and is saved. A
					// name already stored, such as one picked earlier, wins.
					if(StringUtil.isNullOrEmpty(cityName)){
						top_city.setText(data.getArealist().get(0).getName());
						PreferencesUtils.putString(getApplication(), "areaName", data.getArealist().get(0).getName());
					}else{
						top_city.setText(cityName);
					}
					
					String cityId = PreferencesUtils.getString(getApplication(), "areaId");
					// Stores the first area's id only when none is saved yet, so later loads
					// request that area.
					if(StringUtil.isNullOrEmpty(cityId)){
						PreferencesUtils.putString(getApplication(), "areaId", data.getArealist().get(0).getId());
					}
						// 设置地区选择
						initViews(data.getArealist());
						// 广告条
						if (data.getHomerollpic() != null
								&& data.getHomerollpic().size() > 0) {
							// 广告条滚动效果，图片自动获取
							initData(data.getHomerollpic());
						}
						// 区域内容信息数据
						List<ShopBean> shop = data.getShoplist();
						if (shop != null && shop.size() > 0) {
							shopAll.addAll(shop);
							adapter.notifyDataSetChanged();
						}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This runs whether or not shops came back, or the body parsed, so the indicator is
			// closed either way. Only one of the two finish calls is made per response.
			if (isRefresh) {
				isRefresh = false;
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
			} else if (isLoadMore) {
				isLoadMore = false;
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			break;
		case 1000:
			// Moves the banner to the carried position. This fires onItemSelected again, which
			// schedules the next step, so the banner keeps advancing every five seconds.
			images_ga.setSelection(msg.getData().getInt("pos"));
			break;
		// The sign-score reply's msg field is shown as a toast, and the progress dialog opened by
		// qiandao is closed.
		case 3300:// 获取签到分数
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				if (json != null && json.getString("msg") != null) {
					ToastUtils.show(this, json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 设置选择城市
	 */
	private void initViews(List<AreaBean> areas) {
		// A new adapter is built on every load, from data's area list. Row positions therefore
		// equal indexes into data.getArealist().
		CityAdapter city = new CityAdapter(this, areas);
		login_lt_choose.setAdapter(city);
	}

	// ===========================中期清卡，中农机械、房产宝物、物流快递========================================================================
	@Override
	protected void findViews() {
		btn_search = (ImageView) findViewById(R.id.btn_search);
		home_et_search = (EditText) findViewById(R.id.home_et_search);
		// The city picker layout is inflated once here and reused by every showing of the popup.
		xinpinshangshi = (LinearLayout) mHeadView
				.findViewById(R.id.xinpinshangshi);
		zhongqiqingka = (LinearLayout) mHeadView.findViewById(R.id.zhongqiqingka);
		gongchengjixie = (LinearLayout) mHeadView.findViewById(R.id.gongchengjixie);
		kechenongji = (LinearLayout) mHeadView.findViewById(R.id.kechenongji);
		canpinfenlei = (LinearLayout) mHeadView.findViewById(R.id.canpinfenlei);
		wuliu = (LinearLayout) mHeadView.findViewById(R.id.wuliu);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		cityView = inflater.inflate(R.layout.city_choose, null);
		login_lt_choose = (ListView) cityView.findViewById(R.id.login_lt_choose);
		login_lt_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes data.getArealist() directly. This matches the rows because
				// initViews fed CityAdapter that same list. The choice is stored and the feed is
				// loaded again for it.
				PreferencesUtils.putString(getApplication(), "areaId",data.getArealist().get(position).getId());
				PreferencesUtils.putString(getApplication(), "areaName",data.getArealist().get(position).getName());
				top_city.setText(data.getArealist().get(position).getName());
				popupWindow.dismiss();
				loadData();
			}
		});
	}

	// 点击事件
	@Override
	protected void setListeners() {
		// 关注
		guanzhu.setOnClickListener(this);
		// Every shortcut routes to onClick, which dispatches on view id. These views must already
		// have been found by initListView and findViews.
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
	 * With pointPosition 0 and cur 2, dot 0 returns to the plain image, dot 2 is highlighted, and
	 * pointPosition becomes 2.
	 */
	public void changePointView(int cur) {
		LinearLayout pointLinear = (LinearLayout) mHeadView
				.findViewById(R.id.gallery_point_linear);
		// pointPosition holds the index of the highlighted dot. The null checks skip the swap if
		// either index has no dot view, leaving pointPosition unchanged.
		ImageView pointView = (ImageView) pointLinear.getChildAt(pointPosition);
		ImageView curPointView = (ImageView) pointLinear.getChildAt(cur);
		if (pointView != null && curPointView != null) {
			pointView.setBackgroundResource(R.drawable.feature_point);
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			pointPosition = cur;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// Empty search text shows a toast instead of opening the search screen.
			if(StringUtil.isNullOrEmpty(home_et_search.getText().toString())){
				ToastUtils.show(this, "搜索内容不能为空");
			}else{
				Intent intent = new Intent(this,QuanJuSouSuoActivity.class);
				intent.putExtra("search_name",home_et_search.getText().toString());
				startActivity(intent);
			}
			break;
		// Both the city button and the arrow next to it open the same picker.
		case R.id.top_city:
		case R.id.home_choose_n:
			showPopupWindow();
			break;
		case R.id.zhongqiqingka:// 中期清卡
			// The four shortcuts below all open TongYongListActivity. They differ only in the flag
			// extra, 1 to 4.
			Intent intent = new Intent(this, TongYongListActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case R.id.gongchengjixie:// 工程机械
			intent = new Intent(this, TongYongListActivity.class);
			intent.putExtra("flag", 2);
			startActivity(intent);
			break;
		case R.id.kechenongji:// 客车农机
			intent = new Intent(this, TongYongListActivity.class);
			intent.putExtra("flag", 3);
			startActivity(intent);
			break;
		case R.id.canpinfenlei:// 房产宝物
			intent = new Intent(this, TongYongListActivity.class);
			intent.putExtra("flag", 4);
			startActivity(intent);
			break;
		case R.id.qiandao:// 签到
			qiandao();
			break;
		case R.id.wuliu:// 物流快递
			jumpToPage(WuLiuActivity.class);
			break;
		case R.id.guanzhu:// 关注
			intent = new Intent(this, GuanZhuActivity.class);
			// The user id and key come from loginJson, a field that is not declared in this file.
			intent.putExtra("userId", loginJson.getUsermsg().getUserid());
			intent.putExtra("key", loginJson.getUsermsg().getSafekey());
			startActivity(intent);
			break;
		case R.id.xinpinshangshi:// 新品上市
			jumpToPage(XinPinShangShiActivity.class);
			break;
		}
	}

	// 签到事件
	public void qiandao() {
		// The progress dialog opened here is closed in handleMsg case 3300. The user id and key
		// are read now, on the UI thread, and the request runs on the handler's next turn.
		showProgressDialog();
		final String userid = loginJson.getUsermsg().getUserid();
		final String key = loginJson.getUsermsg().getSafekey();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ServiceApi.getUserSignScore(HomeActivity1.this, handler, userid,
						key);
			}
		}, 0L);
	}

	private void showPopupWindow() {
		// The popup is built lazily on first use. Later calls reuse it and only reapply the
		// settings below.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(cityView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
						}
					});
		}
		// Focusable lets the city list take touches. Outside-touchable with a background drawable
		// lets a tap outside the list close the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		popupWindow.setBackgroundDrawable(dw);
		
		WindowManager systemService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// ptrl supplies the window to attach to. The popup fills the screen, centred.
		popupWindow.showAtLocation(ptrl, Gravity.CENTER, 0, 0);
	}

	/**
	 * 广告条位
	 */
	public class ImageAdapter extends BaseAdapter {
		/**
		 * The banner entries this adapter was built with. Every position is mapped onto them with
		 * a modulo.
		 */
		private List<GuangGaoBean> list;
		Intent intent;
		Uri uri;

		public ImageAdapter(List<GuangGaoBean> list) {
			this.list = list;
			// Fills the adapter's own options field, which shadows the activity's. These options
			// add EXIF handling and a 300 ms fade-in.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_empty)
					.showImageOnFail(R.drawable.ic_error)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
			// self gives mHandler a reference to this adapter for notifyDataSetChanged.
			self = this;
		}

		@Override
		public int getCount() {
			// An effectively endless count lets the gallery keep scrolling forward. getItem and
			// getView wrap with a modulo: with 3 items, position 4 shows item 1.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated only when none is recycled. It gets wrap-content Gallery layout
			// params so it sizes to its image.
			if (convertView == null) {
				convertView = LayoutInflater.from(HomeActivity1.this).inflate(R.layout.item, null);
				Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
						Gallery.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(params);
				convertView.setTag(list);
			}
			// The image view is looked up on every call, because recycled rows keep only the list
			// as their tag.
			imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
			ImageLoader.getInstance().displayImage(list.get(position % list.size()).getPic(),
					imageView, options, new SimpleImageLoadingListener() {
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
					});
			// FIT_XY stretches each banner image to fill the row in both directions.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}

		/**
		 * On what 0 it redraws the banner through self. Other message codes are ignored.
		 */
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case 0:
						self.notifyDataSetChanged();
						break;
					default:
						break;
					}
					super.handleMessage(msg);
				} catch (Exception e) {
				}
			}
		};
		private ImageAdapter self;
		
		private DisplayImageOptions options;
		ImageView imageView;
	}

	/**
	 * 商铺展示
	 */
	public class MyAdapter extends BaseAdapter {
		/**
		 * The activity's shopAll list, shared by reference rather than copied.
		 */
		List<ShopBean> shopAll;
		Context context;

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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder vh = null;
			// A row is inflated once and tagged with its holder. Recycled rows reuse the holder's
			// views and are only rebound below.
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
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}
			vh.item_name.setText(shopAll.get(position).getShopname());
			vh.item_zhuying.setText(shopAll.get(position).getShopproductzhu());
			vh.item_address.setText(shopAll.get(position).getShopaddress());
			// Shop images use the activity-level options, which cache on disk but not in memory.
			imageLoader.displayImage(shopAll.get(position).getShoppic(),vh.item_iv, options,new SimpleImageLoadingListener() {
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
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,
						int current, int total) {

				}
			});
			return view;
		}

		/**
		 * Only the four item_ fields are filled by getView. The others stay null.
		 */
		class ViewHolder {
			public LinearLayout pinglun1;//第一条评论
			public TextView usernickname1;
			public TextView addtime;
			public TextView neirong;//评论内容
			public NoScrollGridView gridview;
			public FrameLayout pinglun_fl;//评论框--显示shop评论信息
			public LinearLayout pinglun2;//第2条评论 
			public TextView usernickname2;
			public TextView titleName;
			public TextView score_desc;
			public TextView content1;
			public TextView content2;
			public TextView qtpinglun;
			public LinearLayout item_zan;
			public TextView dianzan;
			public TextView usernickname;
			public ImageView iv_view;
			public ImageView iv_dianzan;
			public FrameLayout item_gengduo;
			public TextView pinglungeshu;
			public TextView item_name;
			public TextView item_zhuying;
			public TextView item_address;
			public ImageView item_iv;
			public TextView liulannum;
		}
	}
	
	/**
	 * 城市选择适配器定义
	 */
	public class CityAdapter extends BaseAdapter {
    	
    	/**
    	 * context inflates the rows. items is the area list that initViews passes in.
    	 */
    	Context context;
        List<AreaBean> items;   
        public CityAdapter(Context context, List<AreaBean> areas) {
            this.context = context;
            this.items = areas;
         }
        public int getCount() {
            // A null or empty area list yields zero rows instead of failing.
            return (null == items || 0 == items.size()) ? 0 : items.size();
        }

        public Object getItem(int position) {
        	return items.get(position);
        }

        public long getItemId(int position) {
        	return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	// A new row is inflated on every call, without reusing convertView. Each row shows the
        	// area's name only.
        	View view = LayoutInflater.from(context).inflate(R.layout.city_item, null);
        	TextView tv = (TextView) view.findViewById(R.id.cityName);
        	tv.setText(items.get(position).getName());
        	return view;
        }
    }
}
