/*
 * Shows a paged list of shops fetched through ServiceApi, with pull-to-refresh and load-more, and
 * lets the user dial one of a shop's phone numbers from a popup. onCreate sets up image options,
 * the popup's content view and the refresh callbacks, then starts the first load. Each request
 * returns through the inherited handler into handleMsg, which parses the JSON and appends rows to
 * shopAll. shopAll is one list shared with MyAdapter, so changing it and calling
 * notifyDataSetChanged is how rows appear. Tapping a row opens the shop's detail screen; tapping
 * its call icon fills the popup with that shop's numbers.
 */
package com.cyvovik.apps.qplg;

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

public class DianHuaJiLu extends BaseActivity implements MyTitleView.LeftBtnListener{
	private MyTitleView mMyTitleView;
	private Button mBtnConfirm;
	private List<ProvinceBean> provinceList;
	private LinearLayout quyuxuanze;
	private ListView yonghuliang_listview;
	private ListView call_choose;
	private PopupWindow callpopupWindow;
	private View callview;
	private LinearLayout ll;
	private MyAdapter adapter;
	private SouSuoBean data;
	/**
	 * The adapter keeps this exact list instance rather than a copy, so handleMsg changes rows
	 * only by editing this list.
	 */
	private List<ShopBean> shopAll = new ArrayList<ShopBean>();
	String provincecode="";
	String citycode="";
	String areacode="";
	/**
	 * The page number starts at 1. loadData resets it, onLoadMore raises it, and handleMsg reads
	 * it to decide whether to clear the old rows first.
	 */
	int pageNum = 1;
	
	boolean isLoadFirst = true;
	private PullableListView listView;
	private PullToRefreshLayout ptrl;
	/**
	 * isRefresh and isLoadMore tell handleMsg which pull-to-refresh finish call belongs to the
	 * response that just arrived.
	 */
	boolean isRefresh;
	private boolean isLoadMore;
	private DisplayImageOptions options;
	private boolean isFirstIn=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianhuajilu);
		
		// Images are cached on disk but not in memory, and decoded as RGB_565, which uses 2 bytes
		// per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.resetViewBeforeLoading(true)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		ll = (LinearLayout) findViewById(R.id.ll);
		LayoutInflater inflater = LayoutInflater.from(this);
		// The popup content is inflated once with no parent and reused every time the popup opens.
		// call_choose is refilled for each shop.
		callview = inflater.inflate(R.layout.call_choose, null);
		call_choose = (ListView) callview.findViewById(R.id.login_lt_choose);
		
		ptrl = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
				loadData();
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// The page is raised before the request is sent, so successive load-more pulls
				// after page 1 ask for pages 2, 3 and so on.
				pageNum ++;
				isLoadMore = true;
				// Posting defers the request to a later pass of the handler's message loop instead
				// of sending it inside the layout's callback.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						requestList();
					}
				});
			}
		});
		listView = (PullableListView)findViewById(R.id.content_view);
		// findViews must run before setListeners and before the first load, because it creates the
		// adapter that handleMsg and the row click handler use.
		findViews();
		setListeners();
		
		// Nothing else in onCreate requests data, so the first page depends on this automatic
		// refresh.
		if(isLoadFirst){
			isLoadFirst = false;
			ptrl.autoRefresh();
		}
	}
	private void loadData() {
		pageNum = 1;
		requestList();
	}
	/**
	 * 请求第 pageNum 页，子类换成自己的列表接口
	 */
	protected void requestList() {
		// The request carries the logged-in user's id and the current page as a string. Its reply
		// reaches handleMsg through handler.
		ServiceApi.getUserPhoneList(DianHuaJiLu.this,handler,
				loginJson.getUsermsg().getUserid(),String.valueOf(pageNum));
	}
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// Only SUCCESS is handled. Any other code leaves the list and the refresh flags unchanged.
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			JSONObject jsObject;
			try {
				jsObject = new JSONObject((String)msg.obj);
				// Clearing happens before "ret" is checked, so a page-1 reply whose "ret" is not
				// "0" still empties the list.
				if(pageNum == 1){
					shopAll.clear();
					adapter.notifyDataSetChanged();
				}
				// A "ret" of "0" marks a usable reply. Any other value shows the server's "msg"
				// text instead.
				if (jsObject.getString("ret").equals("0")) {
					data = JsonUtils.getGson().fromJson((String)msg.obj, SouSuoBean.class);
					// A null result or an empty shoplist adds nothing. A load-more that returns
					// zero shops leaves the existing rows as they are.
					if(data!=null&&data.getShoplist().size()>0){
						shopAll.addAll(data.getShoplist());
						adapter.notifyDataSetChanged();
					}
				} else {
					showToastMsg(jsObject.getString("msg"));
				}
				// isRefresh is checked first, so each reply ends at most one pending refresh or
				// load-more.
				if(isRefresh){
					isRefresh = false;
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				}else if(isLoadMore){
					isLoadMore = false;
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * 查找组件
	 */
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE); 
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright); 
		mMyTitleView.setTitle("电话记录");
		mMyTitleView.setLeftBtnListener(this);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		quyuxuanze=(LinearLayout) findViewById(R.id.quyuxuanze);
		// The adapter is given the activity's shopAll reference, which keeps the two in step.
		adapter = new MyAdapter(this,shopAll);
		listView.setAdapter(adapter);
		
		
	}
	@Override
	protected void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DianHuaJiLu.this, HomeBusinessInfoActivity.class);
				intent.putExtra("Shopid", shopAll.get(position).getShopid());
				startActivity(intent);
						
			}
		});
		
	}
	


	/**
	 * MyAdapter binds shop rows and also owns the helpers that build the phone popup's list.
	 */
	public class MyAdapter extends BaseAdapter {
		Context context;
		List<ShopBean> shopAll;
		
		private java.util.ArrayList<AreaBean> phones;

		public MyAdapter(Context context, List<ShopBean> shopAll) {
			super();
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
			// A row is inflated only when the ListView has none to recycle. Its child views are
			// cached in the tag so later binds skip findViewById.
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.home_business_item, null);
				vh.item_name = (TextView) convertView.findViewById(R.id.home_business_name);
				vh.item_zhuying = (TextView) convertView.findViewById(R.id.home_business_products);
				vh.item_address = (TextView) convertView.findViewById(R.id.home_business_address);
				vh.item_iv = (ImageView) convertView.findViewById(R.id.home_business_iv);
				vh.item_call=(ImageView) convertView.findViewById(R.id.home_business_call);
				vh.biaoqian = (LinearLayout) convertView.findViewById(R.id.biaoqian);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.item_name.setText(shopAll.get(position).getShopname());
			vh.item_zhuying.setText(shopAll.get(position).getShopproductzhu());
			vh.item_address.setText(shopAll.get(position).getShopaddress());

			// A new listener is set on each bind so it captures the current final position. A
			// recycled row therefore acts on the shop it now shows.
			vh.item_call.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The number list is rebuilt on every tap and given a fresh CityAdapter, so
					// the popup never shows numbers from a previously tapped shop.
					phones = new java.util.ArrayList<AreaBean>();
					initDataPhone(phones, shopAll.get(position).getShopphonetwo(), 
							shopAll.get(position).getShopphonethree(), 
							shopAll.get(position).getShopphonefour(), 
							shopAll.get(position).getShopphonefive());
					initPhoneList(phones);
					showPopupWindowFromCallPhone(shopAll.get(position).getShopid());
				}
			});
			
			// The shop picture is loaded asynchronously with the options built in onCreate. The
			// listener callbacks do nothing.
			imageLoader.displayImage(shopAll.get(position).getShoppic(), vh.item_iv, options, new SimpleImageLoadingListener() {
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
				public void onProgressUpdate(String imageUri, View view, int current,
						int total) {
					

				}
			});
			return convertView;
		}

	
		
		
		private void initPhoneList(List<AreaBean> phones) {
			CityAdapter phoneAdapter = new CityAdapter(DianHuaJiLu.this,
					phones);
			call_choose.setAdapter(phoneAdapter);
		}
		
		/**
		 * Only non-empty numbers are appended, in argument order. For example, if only the second
		 * and fourth are set, the list holds two entries in that order.
		 */
		private void initDataPhone(List<AreaBean> list,String phone1, String phone2, String phone3, String phone4) {
			
			if(!StringUtil.isNullOrEmpty(phone1)){
				AreaBean ab = new AreaBean();
				ab.setName(phone1);
				list.add(ab);
			}
			if(!StringUtil.isNullOrEmpty(phone2)){
				AreaBean ab = new AreaBean();
				ab.setName(phone2);
				list.add(ab);
			}
			if(!StringUtil.isNullOrEmpty(phone3)){
				AreaBean ab = new AreaBean();
				ab.setName(phone3);
				list.add(ab);
			}
			if(!StringUtil.isNullOrEmpty(phone4)){
				AreaBean ab = new AreaBean();
				ab.setName(phone4);
				list.add(ab);
			}
			return;
					
		}

		public class CityAdapter extends BaseAdapter {
			Context context;
			List<AreaBean> items;

			public CityAdapter(Context context, List<AreaBean> list) {
				super();
				this.context = context;
				items = list;

			}

			@Override
			public int getCount() {

				// A null or empty list reports zero rows, so the popup list stays blank rather
				// than failing.
				if (items == null || items.size() == 0) {
					return 0;
				} else {
					return items.size();
				}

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
			public View getView(int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call with no recycling. The list built by
				// initDataPhone holds at most four entries.
				View view = LayoutInflater.from(context).inflate(
						R.layout.city_item, null);

				TextView tv = (TextView) view.findViewById(R.id.cityName);
				tv.setText(items.get(position).getName());
				return view;

			}

		}
		
		/**
		 * Holds a row's child views so getView looks them up once per inflated row. getView
		 * assigns only the item_ fields and biaoqian.
		 */
		class ViewHolder {
			public TextView titleName;
			public TextView usernickname;
			public TextView addtime;
			public LinearLayout pinglun1;
			public TextView usernickname1;
			public TextView content1;
			public LinearLayout pinglun2;
			public TextView usernickname2;
			public TextView content2;
			public TextView qtpinglun;
			public ImageView iv_view;
			public TextView liulannum;
			public ImageView iv_dianzan;
			public LinearLayout item_zan; 
			public TextView dianzan;
			public FrameLayout pinglun_fl; 
			public TextView pinglungeshu;
			public FrameLayout item_gengduo;
			public TextView neirong;
			public NoScrollGridView gridview;
			
			public ImageView item_iv;
			public TextView item_name;
			public TextView item_zhuying;
			public TextView item_address;
			public TextView score_desc;
			public ImageView item_call;
			public LinearLayout biaoqian;

		}
	}








	

	/**
	 * The item listener is replaced on every call so that it captures the current shop's id. The
	 * popup window is created once and then reused.
	 */
	private void showPopupWindowFromCallPhone(final String shopid) {
		call_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each entry's name holds the phone number to dial.
				AreaBean bean = (AreaBean) parent.getAdapter().getItem(position);
				// A zero delay queues the call-count request on the handler, so the dialer below
				// starts before the request is sent.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						String userid = loginJson.getUsermsg().getUserid();
						String key = loginJson.getUsermsg().getSafekey();
						ServiceApi.userPhoneCount(DianHuaJiLu.this, handler ,userid, key, shopid);
					}
				}, 0);
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + bean.getName()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// The popup is dismissed after the dialer starts, so it is gone when the user
				// comes back.
				callpopupWindow.dismiss();
					
			}
		});
		if (callpopupWindow == null) {
			callpopupWindow = new PopupWindow(callview,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			callpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});
		}
		// Being focusable and outside-touchable, with a background drawable set, lets back presses
		// and taps outside the content close the popup.
		callpopupWindow.setFocusable(true);
		callpopupWindow.setOutsideTouchable(true);
		
        // The backdrop is a translucent black that dims the screen behind the full-screen popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);  
        callpopupWindow.setBackgroundDrawable(dw); 
		
		WindowManager m = (WindowManager) getSystemService(WINDOW_SERVICE);
		
		// The popup is centred over the root layout, and its MATCH_PARENT size makes it fill the
		// window.
		callpopupWindow.showAtLocation(ll, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onLeftBtnClick() {
		// The title bar's left button closes this screen.
		this.finish();
	}
}
