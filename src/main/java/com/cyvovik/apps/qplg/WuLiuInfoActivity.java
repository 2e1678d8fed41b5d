/*
 * Shows the detail page of the logistics entry whose id arrives in the "id" intent extra. onCreate
 * posts a detail request and a view-count request through the shared handler. handleMsg reacts by
 * message code: a successful detail reply fills the bean field and the views through initData, and
 * code 1001 flips the collect state. bean stays null until that first reply, so the click handlers
 * check it before use. The picture gallery shows a very large count of items and reduces each
 * position modulo the size of the shared list. A row of dots, kept in step by changePointView,
 * marks the current picture.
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.ShopDetail;
import cn.cyvovik.apps.bean.WuLiuBean;
import cn.cyvovik.apps.bean.WuLiuListBean;
import cn.cyvovik.apps.bean.telBean;
import cn.cyvovik.apps.widget.GuideGallery;
import cn.trinea.android.common.util.PreferencesUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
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

public class WuLiuInfoActivity extends BaseActivity {

	/**
	 * Holds the first wuliulist entry of the last successful detail reply. Every listener that
	 * reads it, except the popup item listener, returns early while it is null.
	 */
	private WuLiuBean bean;
	private ImageButton souCang;// 物流收藏
	private TextView shopName, address, phone;
	private TextView zongbu, fenbu;
	private WebView content;
	private GuideGallery imageGallery;
	private ImageView top_back;
	private LinearLayout pointLinear;
	private DisplayImageOptions options;

	private String wuliuID;
	private ListView call_choose;
	private PopupWindow callpopupWindow;
	private View callview;
	private RelativeLayout rl_root;

	private LinearLayout dingdanchaxun;

	/**
	 * Picture URLs of the current bean, in picone to picsix order, with empty ones skipped, so it
	 * holds 0 to 6 entries. ImageAdapter reads this same list object, and the gallery listeners
	 * take positions modulo its size.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * Starts at 0 to match the first dot, which initData marks as current.
	 */
	private int pointPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuliu_businessinfo);

		// Used for every gallery image. An empty URI shows ic_empty and a failed load shows
		// ic_error. Images are cached on disk, decoded as RGB_565 (2 bytes per pixel instead of 4
		// for ARGB_8888), and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		// Can be null if the caller did not set the extra. It is passed unchanged to the detail,
		// view-count and phone-count requests.
		wuliuID = getIntent().getStringExtra("id");

		findViews();
		setListeners();

		// A delay of 0 still queues the Runnable, so each request runs on a later pass of the
		// handler's looper, after onCreate has returned, and not inline.
		showProgressDialog();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				String userid = loginJson.getUsermsg().getUserid();
				ServiceApi.getLogisticsDetail(WuLiuInfoActivity.this, handler, userid,
						wuliuID);
			}
		}, 0);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				PreferencesUtils.getString(getApplication(), "areaId");
				String userid = loginJson.getUsermsg().getUserid();
				String key = loginJson.getUsermsg().getSafekey();

				ServiceApi.userLiuLanCount(WuLiuInfoActivity.this, handler, userid,
						key, wuliuID);
			}
		}, 0);

	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// The reply is parsed twice: once as a JSONObject to test ret, and again through Gson only
		// when ret is "0". Any other ret leaves the page unchanged, but the progress dialog has
		// already been dismissed.
		case HandlerCode.SUCCESS:// 获数据成功
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				String ret = json.getString("ret");
				if (ret.equals("0")) {

					WuLiuListBean wuliu = JsonUtils.getGson().fromJson(
							(String) msg.obj, WuLiuListBean.class);
					// Only the first entry of wuliulist is used. A "0" reply with an empty list
					// leaves the page as it is.
					if (wuliu.getWuliulist() != null && wuliu.getWuliulist().size() > 0) {
						bean = wuliu.getWuliulist().get(0);
						initData();
					}
				}
			} catch (JSONException e) {
				// Because the dialog is dismissed before the try block, a malformed reply still
				// clears the progress dialog.
				e.printStackTrace();
			}

			break;
		// The collect request asked for the opposite of the state at click time, so a ret of "0"
		// means the local state can be flipped to match. For example, state "1" sent "0", so here
		// it becomes "0" and the business_collect_n icon is shown.
		case 1001:// 收藏物流成功
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				String ret = json.getString("ret");
				if (ret.equals("0")) {
					String state = bean.getCollectstate();
					if ("1".equals(state)) {
						bean.setCollectstate("0");
						souCang.setImageResource(R.drawable.business_collect_n);
					} else {
						bean.setCollectstate("1");
						souCang.setImageResource(R.drawable.business_collect_f);
					}
					ToastUtils.show(getApplicationContext(), json.getString("msg"));
				} else {
					// getString throws when there is no "msg" key, and the catch below handles
					// that. An empty message shows no toast.
					if (!StringUtil.isNullOrEmpty(json.getString("msg")))
						ToastUtils.show(getApplicationContext(),
								json.getString("msg"));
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
	 * Copies bean into the views. The phone numbers are set only when non-empty, so otherwise the
	 * text views keep their current text. list is cleared first, so a second reply replaces the
	 * pictures and does not append to them.
	 */
	private void initData() {
		if (!StringUtil.isNullOrEmpty(bean.getZongphone()))
			zongbu.setText(bean.getZongphone());
		if (!StringUtil.isNullOrEmpty(bean.getFenphone()))
			fenbu.setText(bean.getFenphone());
		list.clear();
		if (!StringUtil.isNullOrEmpty(bean.getPicone()))
			list.add(bean.getPicone());
		if (!StringUtil.isNullOrEmpty(bean.getPictwo()))
			list.add(bean.getPictwo());
		if (!StringUtil.isNullOrEmpty(bean.getPicthree()))
			list.add(bean.getPicthree());
		if (!StringUtil.isNullOrEmpty(bean.getPicfour()))
			list.add(bean.getPicfour());
		if (!StringUtil.isNullOrEmpty(bean.getPicfive()))
			list.add(bean.getPicfive());
		if (!StringUtil.isNullOrEmpty(bean.getPicsix()))
			list.add(bean.getPicsix());

		// Only the first tellist entry is shown on the page. The whole list appears later in the
		// call popup.
		if (bean.getTellist() != null && bean.getTellist().size() > 0) {
			phone.setText(bean.getTellist().get(0).getTel());
		}

		// One dot is built per picture URL, and the first dot is marked current. With no pictures
		// the row is left empty but still gets the background colour.
		pointLinear.removeAllViews();
		pointLinear.setBackgroundColor(Color.argb(200, 135, 135, 152));
		for (int i = 0; i < list.size(); i++) {
			ImageView pointView = new ImageView(this);
			if (i == 0)
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			else
				pointView.setBackgroundResource(R.drawable.feature_point);
			pointLinear.addView(pointView);
		}
		// A new adapter is created on each call. It wraps list itself, not a copy.
		ImageAdapter imageAdapter = new ImageAdapter(list, this);
		imageGallery.setAdapter(imageAdapter);

		// Concatenating with "" turns a null name into the text "null".
		shopName.setText("" + bean.getName());

		// The HTML content is decoded as UTF-8, which is set both in the settings and in the load
		// call.
		content.getSettings().setDefaultTextEncodingName("UTF-8");
		content.loadDataWithBaseURL(null, bean.getContent(), "text/html", "UTF-8",
				null);

		// Only the collected icon is set here. For any other state the button keeps the image it
		// already has.
		if ("1".equals(bean.getCollectstate()))
			souCang.setImageResource(R.drawable.business_collect_f);

	}

	@Override
	protected void findViews() {
		// The popup content is inflated once here, with no parent. showPopupWindowFromCallPhone
		// reuses it on every show.
		callview = LayoutInflater.from(this).inflate(R.layout.call_choose, null);
		call_choose = (ListView) callview.findViewById(R.id.login_lt_choose);
		dingdanchaxun = (LinearLayout) findViewById(R.id.dingdanchaxun);
		pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);

		zongbu = (TextView) findViewById(R.id.zongji);
		fenbu = (TextView) findViewById(R.id.fenji);

		top_back = (ImageView) findViewById(R.id.top_back);
		imageGallery = (GuideGallery) findViewById(R.id.image_gallery);

		content = (WebView) findViewById(R.id.content);

		souCang = (ImageButton) findViewById(R.id.business_ib_collect);

		shopName = (TextView) findViewById(R.id.business);
		phone = (TextView) findViewById(R.id.business_tv_phone);
		address = (TextView) findViewById(R.id.business_tv_address);
	}

	@Override
	protected void setListeners() {
		// Opens bean's url with ACTION_VIEW in whichever app handles it. Nothing happens before
		// data arrives or when the url is empty.
		dingdanchaxun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean == null || StringUtil.isNullOrEmpty(bean.getUrl()))
					return;
				Intent it = new Intent();
				it.setAction(Intent.ACTION_VIEW);
				it.setData(Uri.parse(bean.getUrl()));
				startActivity(it);
			}
		});

		zongbu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean == null || StringUtil.isNullOrEmpty(bean.getZongphone()))
					return;
				// ACTION_DIAL only opens the dialer with the number filled in. The user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + bean.getZongphone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		fenbu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean == null || StringUtil.isNullOrEmpty(bean.getFenphone()))
					return;
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + bean.getFenphone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup rows are built in this order: headquarters, then branch, then every
				// tellist entry, skipping empty numbers. For example, zongphone "1", an empty
				// fenphone and two tellist entries give three rows.
				List<telBean> dialList = new ArrayList<telBean>();

				if (bean != null) {
					if (!StringUtil.isNullOrEmpty(bean.getZongphone())) {
						telBean tel = new telBean();
						tel.setName("总部");
						tel.setTel(bean.getZongphone());
						dialList.add(tel);
					}
					if (!StringUtil.isNullOrEmpty(bean.getFenphone())) {
						telBean tel = new telBean();
						tel.setName("分部");
						tel.setTel(bean.getFenphone());
						dialList.add(tel);
					}

					if (bean.getTellist() != null) {
						for (telBean tel : bean.getTellist()) {
							dialList.add(tel);
						}
					}

					initPhoneList(dialList);
				}

				// The popup opens whether or not bean is set. With bean null the list keeps
				// whatever adapter it had before.
				showPopupWindowFromCallPhone(wuliuID);

			}
		});

		souCang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bean == null)
					return;
				showProgressDialog();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						PreferencesUtils.getString(getApplication(), "areaId");
						String userid = loginJson.getUsermsg().getUserid();
						String key = loginJson.getUsermsg().getSafekey();
						// Asks for the opposite state: "0" when the entry is currently collected
						// ("1"), and "1" for any other value, including null. The icon changes
						// only when the 1001 reply comes back with ret "0".
						if ("1".equals(bean.getCollectstate())) {
							ServiceApi.getUserCollectLogistics(WuLiuInfoActivity.this,
									handler, userid, key, bean.getId(), "0");

						} else {
							ServiceApi.getUserCollectLogistics(WuLiuInfoActivity.this,
									handler, userid, key, bean.getId(), "1");
						}

					}
				}, 0);

			}
		});
		top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		imageGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {

				// Maps the virtual position to a real picture. For example, with 3 pictures,
				// position 7 gives 7 % 3 = 1, the second dot.
				changePointView(position % list.size());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		imageGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes a copy of list, so a later clear in initData does not change what the
				// pager receives.
				startImagePagerActivity(position % list.size(), new ArrayList<String>(list));
			}
		});

	}

	/**
	 * The item listener is set again on each call, so it captures the current shopid. The
	 * PopupWindow is created only once and reused. Making it focusable lets it take touch and key
	 * events. Setting a background drawable together with outside-touchable lets a tap outside the
	 * popup dismiss it.
	 */
	private void showPopupWindowFromCallPhone(String shopid) {
		call_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This local bean shadows the field. It is the telBean behind the tapped row.
				telBean bean = (telBean) parent.getAdapter().getItem(position);

				// The phone-count request is queued, and the dialer opens at once without waiting
				// for its reply.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {

						String userid = loginJson.getUsermsg().getUserid();
						String key = loginJson.getUsermsg().getSafekey();
						ServiceApi.userPhoneCount(WuLiuInfoActivity.this, handler,
								userid, key, shopid);
					}
				}, 0);
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + bean.getTel()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				callpopupWindow.dismiss();
			}
		});
		if (null == callpopupWindow) {
			callpopupWindow = new PopupWindow(callview, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			callpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});

		}
		callpopupWindow.setFocusable(true); // 这个很重要
		callpopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		callpopupWindow.setBackgroundDrawable(dw);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// 设置好参数之后再show
		callpopupWindow.showAtLocation(rl_root, Gravity.CENTER, 0, 0);

	}

	/**
	 * 重绘电话列表
	 *
	 * @param telList
	 */
	private void initPhoneList(List<telBean> telList) {
		// Each call sets a new adapter, which replaces the rows from any earlier popup.
		PhoneAdapter adapter = new PhoneAdapter(WuLiuInfoActivity.this, telList);
		call_choose.setAdapter(adapter);
	}

	/**
	 * 初始化电话列表
	 *
	 * @param list
	 * @param shopphonetwo
	 * @param shopphonethree
	 * @param shopphonefour
	 * @param shopphonefive
	 */
	private void initDataPhone(List<AreaBean> list, String shopphonetwo,
			String shopphonethree, String shopphonefour, String shopphonefive) {

		// Appends one AreaBean per non-empty number, in order two to five, storing the number as
		// its name. The caller's list must be non-null and is changed in place.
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
	 * The pager receives the URL list under "imageUrls" and the start index under "position". The
	 * index is already reduced to 0 to size-1.
	 */
	private void startImagePagerActivity(int position, ArrayList<String> imageUrls) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putStringArrayListExtra("imageUrls", imageUrls);
		intent.putExtra("position", position);
		startActivity(intent);

	}

	class ViewHolder {
		public TextView home_business_address;
		public TextView home_business_name;
		public TextView home_business_products;
		public ImageView imageView;
	}

	/**
	 * 顶部图片适配器
	 */
	public class ImageAdapter extends BaseAdapter {
		/**
		 * The activity's own list object, so changes made there are seen here on the next getView.
		 */
		private List<String> imageUrls;
		private Context context;
		ImageView imageView;
		Intent intent;
		Uri uri;
		/**
		 * Lets the anonymous Handler below call notifyDataSetChanged on this adapter.
		 */
		private ImageAdapter self;

		public ImageAdapter(List<String> imageUrls, Context context) {
			this.imageUrls = imageUrls;
			this.context = context;
			self = this;
		}

		/**
		 * Message 0 refreshes the adapter. Other codes only reach the base handler. Any exception
		 * thrown is swallowed.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					case 0:
						self.notifyDataSetChanged();
						break;
					}

					super.handleMessage(msg);
				} catch (Exception ex) {
				}
			}
		};

		public int getCount() {
			// Reports Integer.MAX_VALUE items so the gallery can keep scrolling, and each position
			// is reduced modulo the list size. An empty list reports 0, so no position is
			// requested and the modulo never sees a size of 0.
			return imageUrls.size() == 0 ? 0 : Integer.MAX_VALUE;
		}

		public Object getItem(int position) {
			// For example, with 3 URLs, position 1000000 gives 1000000 % 3 = 1, the second URL.
			return imageUrls.get(position % imageUrls.size());
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when there is no view to recycle. The tag holds the URL list,
			// not a holder, so the image view is looked up again on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item, null);
				Gallery.LayoutParams params = new Gallery.LayoutParams(
						Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT);
				convertView.setLayoutParams(params);
				convertView.setTag(imageUrls);
			}
			imageView = (ImageView) convertView
					.findViewById(R.id.gallery_image);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// Loading is asynchronous and the listener callbacks do nothing. What the user sees on
			// failure comes only from ic_error in options.
			ImageLoader.getInstance().displayImage(
					imageUrls.get(position % imageUrls.size()), imageView,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							switch (failReason.getType()) {
							case IO_ERROR:
								break;
							case DECODING_ERROR:
								break;
							case NETWORK_DENIED:
								break;
							case OUT_OF_MEMORY:
								break;
							case UNKNOWN:
								break;
							}

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}
					});
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			return convertView;
		}
	}

	/**
	 * Shows each AreaBean's name in a new city_item row per call, with no recycling. A null or
	 * empty list gives 0 rows.
	 */
	public class CityAdapter extends BaseAdapter {

		Context context;
		List<AreaBean> items;

		public CityAdapter(Context context, List<AreaBean> areas) {
			this.context = context;
			items = areas;
		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.city_item, null);
			TextView tv = (TextView) view.findViewById(R.id.cityName);
			tv.setText(items.get(position).getName());
			return view;
		}

	}

	/**
	 * Backs the call popup. Each row inflates a new phone_item view, with no recycling.
	 */
	public class PhoneAdapter extends BaseAdapter {

		Context context;
		List<telBean> items;

		public PhoneAdapter(Context context, List<telBean> tels) {
			this.context = context;
			items = tels;
		}

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(R.layout.phone_item,
					null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView tv = (TextView) view.findViewById(R.id.phoneName);
			// For example, a telBean named 总部 with number 123 shows "总部:" beside "123".
			name.setText(items.get(position).getName() + ":");
			tv.setText(items.get(position).getTel());
			return view;
		}

	}

	/**
	 * 切换焦点图小圆点
	 *
	 * @param cur
	 */
	public void changePointView(int cur) {
		// Looks the dot row up again by its id instead of using the pointLinear field; the local
		// variable shadows that field.
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// pointPosition holds the dot highlighted last time. It is cleared here and the new one marked.
		// If either index has no child view, nothing changes and pointPosition keeps its old value.
		View view = pointLinear.getChildAt(pointPosition);
		View curView = pointLinear.getChildAt(cur);
		if (view == null || curView == null)
			return;
		ImageView pointView = (ImageView) view;
		ImageView curPointView = (ImageView) curView;
		pointView.setBackgroundResource(R.drawable.feature_point);
		curPointView.setBackgroundResource(R.drawable.feature_point_cur);
		pointPosition = cur;
	}

	/**
	 * 商品分类列表适配器
	 */
	public class BusinessProductAdapter extends BaseAdapter {
	    private ShopDetail data;

	    public BusinessProductAdapter(ShopDetail data) {
	        this.data = data;
	    }
	    @Override
	    public int getCount() {
	        return data.getGoodslist().size();
	    }
	    @Override
	    public Object getItem(int position) {
	        return null;
	    }
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        View view = convertView;
	        ViewHolder holder;
	        // Inflates a row only when none is recycled, and stores its views in a holder kept as
	        // the tag for later reuse.
	        if (view == null) {
	            view = getLayoutInflater().inflate(R.layout.business_product_item, parent, false);
	            holder = new ViewHolder();
	            holder.imageView = (ImageView) view.findViewById(R.id.catalog_iv);
	            holder.textview = (TextView) view.findViewById(R.id.catalog_tv_name);
	            view.setTag(holder);
	        }else{
	            holder = (ViewHolder)view.getTag();
	        }
	        holder.textview.setText(data.getGoodslist().get(position).getGoodsname());
	        if (!(data.getGoodslist().get(position).equals(""))) {

				imageLoader.displayImage(data.getGoodslist().get(position).getGoodspic(), holder.imageView, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {

					}
				});
	        }
	        return view;
	    }

	    /**
	     * This nested ViewHolder shadows the activity's ViewHolder inside this adapter, so
	     * holder.textview refers to this class.
	     */
	    class ViewHolder {
	        ImageView imageView;
	        TextView textview;
	        ProgressBar progressBar;
	    }
	}

}
