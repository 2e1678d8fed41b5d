/*
 * Searches shops by keyword and lists them page by page. A pull-to-refresh, the search button or
 * the automatic first refresh calls loadData. loadData resets to page 1 and calls
 * ServiceApi.getGlobalSearch with the keyword and the saved "areaId" preference. Load-more
 * increments pageNum and requests the next page. handleMsg parses the reply with Gson into
 * SouSuoBean and appends its shops to shopAll. shopAll is the same list instance the adapter
 * reads, so notifyDataSetChanged is enough to redraw. Each row's call icon gathers that shop's
 * non-empty phone numbers into a popup. Picking a number posts a phone-count request and opens the
 * dialer.
 */
package com.cyvovik.apps.qplg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.ProvinceBean;
import cn.cyvovik.apps.bean.ShopBean;
import cn.cyvovik.apps.bean.SouSuoBean;
import cn.cyvovik.apps.widget.MyTitleView;
import cn.cyvovik.apps.widget.NoScrollGridView;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class QuanJuSouSuoActivity extends BaseActivity implements
		MyTitleView.RightBtnListener {
	private MyTitleView mMyTitleView;
	private PullableListView listView;
	private MyAdapter adapter;
	private PullToRefreshLayout ptrl;
	private List<ProvinceBean> provinceList;
	private DisplayImageOptions options;
	private Button mBtnConfirm;
	private PopupWindow callpopupWindow;
	private View callview;
	private LinearLayout ll;
	private ListView call_choose;
	private ImageView btn_search;
	// The last page parsed by handleMsg. It is replaced on every successful reply.
	private SouSuoBean data;
	// The same list object is handed to MyAdapter, so clearing or appending here is exactly what
	// the list shows.
	private List<ShopBean> shopAll = new ArrayList<ShopBean>();
	private ListView yonghuliang_listview;
	private LinearLayout quyuxuanze;
	// Overwritten from the search box before every request, so the box is the real source of the
	// keyword.
	String searchname = "";
	String provincecode = "";
	String citycode = "";
	String areacode = "";
	private EditText home_et_search;
	// The 1-based page sent to the server. A value of 1 also tells handleMsg to clear the old
	// results.
	int pageNum = 1;
	// isLoadMore and isRefresh tell handleMsg which pull-to-refresh indicator to close once a
	// reply arrives.
	private boolean isLoadMore;
	boolean isRefresh;
	boolean isLoadFirst = true;
	private boolean isFirstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanjusousuo);
		// Images are cached on disk but not in memory and decoded as RGB_565, with placeholders
		// for an empty URI and for a failed load.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ll = (LinearLayout) findViewById(R.id.ll);
		// The phone chooser view is inflated once and reused by every popup shown later.
		callview = LayoutInflater.from(this).inflate(R.layout.call_choose, null);

		call_choose = (ListView) callview.findViewById(R.id.login_lt_choose);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
				loadData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// pageNum is advanced before the request, so the reply is appended rather than
				// clearing the list.
				pageNum++;
				isLoadMore = true;
				handler.post(new Runnable() {

					@Override
					public void run() {
						searchname = home_et_search.getText().toString().trim();
						ServiceApi.getGlobalSearch(QuanJuSouSuoActivity.this,
								handler, searchname, PreferencesUtils.getString(getApplication(), "areaId"),
								String.valueOf(pageNum));
					}
				});

			}

		});
		// listView must be found before findViews, because findViews attaches the adapter to it.
		listView = (PullableListView) findViewById(R.id.content_view);
		findViews();
		setListeners();
		// isLoadFirst starts true, so autoRefresh fires once per instance. That goes through
		// onRefresh into loadData, using the keyword from the intent.
		if (isLoadFirst) {
			isLoadFirst = false;
			ptrl.autoRefresh();
		}
	}

	private void loadData() {
		// Every new search restarts at page 1, whatever was loaded before.
		pageNum = 1;
		searchname = home_et_search.getText().toString().trim();
		// With an empty keyword no request is made. The refresh flag is cleared and the indicator
		// closed here, because no reply will come back to handleMsg to do it.
		if (StringUtil.isNullOrEmpty(searchname)) {
			ToastUtils.show(QuanJuSouSuoActivity.this, "关键字不能为空");
			isRefresh = false;
			ptrl.refreshFinish(0);
			return;
		}
		ServiceApi.getGlobalSearch(QuanJuSouSuoActivity.this, handler, searchname,
				PreferencesUtils.getString(getApplication(), "areaId"),
				String.valueOf(pageNum));
	}

	@Override
	protected void handleMsg(Message msg) {

		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				// Clearing happens before "ret" is checked, so a rejected first page leaves the
				// list empty.
				if (pageNum == 1) {
					shopAll.clear();
					adapter.notifyDataSetChanged();

				}
				if (json.getString("ret").equals("0")) {
					data = JsonUtils.getGson().fromJson((String) msg.obj,
							SouSuoBean.class);
					mMyTitleView.setTitle("用户搜索");
					// A page with no shops adds nothing, so the earlier pages stay as they are.
					if (data != null && data.getShoplist().size() > 0) {

						shopAll.addAll(data.getShoplist());
						adapter.notifyDataSetChanged();
					}

				} else {
					showToastMsg(json.getString("msg"));
				}

				// Only one indicator is closed per reply, and refresh takes precedence when both
				// flags are set.
				if (isRefresh) {
					isRefresh = false;
					ptrl.refreshFinish(0);
				} else if (isLoadMore) {
					isLoadMore = false;
					ptrl.loadmoreFinish(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightText("区域选择");
		mMyTitleView.setTitle("用户量");
		mMyTitleView.setRightBtnListener(this);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		quyuxuanze=(LinearLayout)findViewById(R.id.quyuxuanze);
		
		home_et_search = (EditText) findViewById(R.id.home_et_search);
		
		
		// The keyword passed in the "search_name" extra fills the box, and the automatic first
		// refresh searches for it.
		searchname = getIntent().getStringExtra("search_name");
		home_et_search.setText(searchname);
		
		btn_search = (ImageView) findViewById(R.id.btn_search);

		adapter = new MyAdapter(this, shopAll);
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(QuanJuSouSuoActivity.this,
						HomeBusinessInfoActivity.class);
				// The row position is used directly as an index into shopAll to get the shop id
				// passed on to the detail screen.
				intent.putExtra("Shopid", shopAll.get(position).getShopid());
			
				startActivity(intent);

			}
		});

		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The search button takes the same path as a pull-to-refresh, so the results are
				// replaced from page 1.
				isRefresh = true;
				loadData();
			}

		});
	}

	@Override
	public void onRightBtnClick() {
		// The right title button only reveals the area chooser layout and sends no request.
		quyuxuanze.setVisibility(View.VISIBLE);

	}

	// The item listener is set anew on each call so that it captures the current shopid. The popup
	// itself is created lazily once and then reused. initPhoneList must already have set the
	// chooser's adapter.
	private void showPopupWindowFromCallPhone(final String shopid) {
		call_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each AreaBean here holds a phone number in its name, as filled by initDataPhone.
				AreaBean bean = (AreaBean) parent.getAdapter().getItem(position);
				// The count request is queued on the handler, while the dialer is opened right
				// away without waiting for a reply.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						String userid = loginJson.getUsermsg().getUserid();
						String key = loginJson.getUsermsg().getSafekey();
						ServiceApi.userPhoneCount(QuanJuSouSuoActivity.this,
								handler, userid, key, shopid);

					}
				}, 0);
				// ACTION_DIAL only opens the dialer with the number filled in. It does not place
				// the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + bean.getName()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				callpopupWindow.dismiss();

			}
		});

		if (callpopupWindow == null) {

			callpopupWindow = new PopupWindow(callview,
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			callpopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {

						}
					});
		}

		callpopupWindow.setFocusable(true);
		callpopupWindow.setOutsideTouchable(true);
		// 半透明背景
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		callpopupWindow.setBackgroundDrawable(dw);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// Shown centred over the root layout ll. Focus and outside-touch allow it to be dismissed
		// by tapping outside.
		callpopupWindow.showAtLocation(ll, Gravity.CENTER, 0, 0);

	}

	// Reads the activity's shopAll list by reference and binds one shop per row.
	public class MyAdapter extends BaseAdapter {
		Context context;
		List<ShopBean> shopAll;
		/**
		 * Rebuilt on each call-icon click, so numbers from a previously tapped shop never carry
		 * over.
		 */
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			View view = convertView;
			// A new row view is inflated only when none is recycled; its ViewHolder is stored as
			// the tag and read back on reuse.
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
			vh.item_name.setText(shopAll.get(position).getShopname());
			vh.item_zhuying.setText(shopAll.get(position).getShopproductzhu());
			vh.item_address.setText(shopAll.get(position).getShopaddress());
			// The listener is reassigned on every bind, so a recycled row acts for its current
			// position rather than the one it first showed.
			vh.item_call.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					phoneList = new ArrayList<AreaBean>();
					initDataPhone(phoneList, shopAll.get(position)
							.getShopphonetwo(), shopAll.get(position)
							.getShopphonethree(), shopAll.get(position)
							.getShopphonefour(), shopAll.get(position)
							.getShopphonefive());

					initPhoneList(phoneList);
					showPopupWindowFromCallPhone(shopAll.get(position)
							.getShopid());

				}
			});

			// The listeners passed here are empty, so the image loader's own options drive the
			// placeholders.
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

		class ViewHolder {
			public TextView titleName;
			public LinearLayout biaoqian;
			public TextView item_address;
			public TextView item_zhuying;
			public TextView dianzan;
			public TextView addtime;
			public TextView item_name;
			public TextView neirong;
			public LinearLayout pinglun1;
			public LinearLayout pinglun2;
			public LinearLayout item_zan;
			public TextView content1;
			public TextView content2;
			public FrameLayout item_gengduo;
			public TextView score_desc;
			public FrameLayout pinglun_fl;
			public NoScrollGridView gridview;
			public TextView pinglungeshu;
			public TextView qtpinglun;
			public ImageView item_iv;
			public ImageView item_call;
			public ImageView iv_dianzan;
			public TextView usernickname;
			public TextView usernickname1;
			public TextView usernickname2;
			public ImageView iv_view;
			public TextView liulannum;
		}

		/**
		 * Builds a new CityAdapter over the given numbers and puts it on the shared chooser
		 * ListView.
		 */
		private void initPhoneList(List<AreaBean> phoneList) {
			CityAdapter city = new CityAdapter(QuanJuSouSuoActivity.this, phoneList);
			call_choose.setAdapter(city);
		}

		/**
		 * Adds only the non-empty numbers, in the order two, three, four, five. For example, if
		 * only the second and fifth are set, the list has two rows in that order.
		 */
		private void initDataPhone(List<AreaBean> list,
				String shopphonetwo, String shopphonethree,
				String shopphonefour, String shopphonefive) {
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

		/**
		 * Lists the name of each AreaBean; every getView call inflates a fresh row.
		 */
		public class CityAdapter extends BaseAdapter {
			Context context;
			List<AreaBean> items;

			public CityAdapter(Context context, List<AreaBean> items) {
				this.context = context;
				this.items = items;
			}

			@Override
			public int getCount() {
				// A null list counts as zero rows, so an adapter built before any data exists
				// shows an empty list.
				return items == null || items.size() == 0 ? 0 : items.size();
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View view = LayoutInflater.from(context).inflate(
						R.layout.city_item, null);
				TextView tv = (TextView) view.findViewById(R.id.cityName);
				tv.setText(items.get(position).getName());

				return view;
			}
		}
	}
}
