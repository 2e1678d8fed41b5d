/*
 * Shows one shop's detail page. onCreate reads the shop id from the launching intent, shows a
 * progress dialog and posts two requests through ServiceApi, one for the shop detail and one for a
 * view count, each sent with the logged-in user's id and safe key. Replies arrive on the shared
 * handler in handleMsg, where a successful detail reply is parsed into mShopDetailBean and spread
 * by initData over the banner gallery, its dot row, the text fields, the WebView and the goods
 * grid. The click listeners read that bean afterwards: the phone row fills a popup with the shop's
 * numbers and opens the dialer, the collect button asks the server to flip the favourite state and
 * waits for a 3300 reply, and the address opens a map. The banner adapter reports an almost
 * endless count, and the selection listener folds gallery positions back onto the dot row with a
 * modulo.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import cn.cyvovik.apps.bean.GoodsBean;
import cn.cyvovik.apps.bean.ShopDetail;
import cn.cyvovik.apps.bean.ShopDetailBean;
import cn.cyvovik.apps.widget.GuideGallery;
import cn.cyvovik.apps.widget.NoScrollGridView;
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

public class HomeBusinessInfoActivity extends BaseActivity
{
	/**
	 * Built once in onCreate and shared by ImageAdapter and BusinessProductAdapter: placeholder
	 * images for empty or failed URIs, view reset before loading, disc cache, RGB_565 bitmaps and
	 * a 300 ms fade-in.
	 */
	private DisplayImageOptions options;
	private TextView address, zhuying, jianying, shopName;
	private Button moreGoods;// 更多商品
	/**
	 * Banner picture URLs, rebuilt by initData. ImageAdapter keeps this same list object, and the
	 * gallery selection listener uses its size for the modulo.
	 */
	List<String> list = new ArrayList<String>();
	private LinearLayout pointLinear;
	private TextView phone, business_tv_count;
	private ImageView backIV, business_stars;// 返回视图
	private GuideGallery imageGallery; // 图片轮播器
	private NoScrollGridView gridview;// 商品的配置的视图
	/**
	 * Index of the highlighted dot. It starts at 0 to match the first dot, which initData marks as
	 * current.
	 */
	private int pointPosition = 0;
	private WebView content;// 商家简介
	private TextView business_degree;// 分数
	private ImageButton souCang;// 收藏
	private ShopDetailBean mShopDetailBean;// 商家详情
	/**
	 * Read from the "Shopid" extra in onCreate, but passed on to the more-goods page under the
	 * lowercase key "shopid".
	 */
	private String shopid;// 传过来的参数
	/**
	 * Created on the first phone click and reused after that, with callview as its content.
	 */
	private PopupWindow callpopupWindow;
	private RelativeLayout rl_root;// 调用电话的根视图
	private ListView call_choose;// 显示打电话的视图
	/**
	 * Inflated once in findViews without a parent. It is never part of the activity layout and is
	 * shown only inside callpopupWindow.
	 */
	private View callview;// 打电话的视图
	private ImageView top_back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_businessinfo);
		// Options must exist before any adapter is created, because both adapters pass them to
		// every image load.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		Intent intent = getIntent();
		shopid = intent.getStringExtra("Shopid");
		findViews();
		setListeners();
		// Both posts below use a delay of 0, so they run on the handler after onCreate returns, in
		// post order: the detail request first, then the count request. The dialog is dismissed in
		// handleMsg on a SUCCESS or 3300 message.
		showProgressDialog();
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				PreferencesUtils.getString(getApplication(), "areaId");
				String userId = loginJson.getUsermsg().getUserid();
				String safekeyString = loginJson.getUsermsg().getSafekey();
				ServiceApi.getShopDetailList(HomeBusinessInfoActivity.this, handler, userId, safekeyString, shopid);

			}
		}, 0);
		// Second request with the same credentials and shop id.
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				PreferencesUtils.getString(getApplication(), "areaId");
				String userId = loginJson.getUsermsg().getUserid();
				String safekeyString = loginJson.getUsermsg().getSafekey();
				ServiceApi.userLiuLanCount(HomeBusinessInfoActivity.this, handler, userId, safekeyString, shopid);

			}
		}, 0);
	}

	/**
	 * msg.obj is read as the reply body in JSON, where "ret" equal to "0" means success. A
	 * JSONException only prints its stack trace and leaves the screen as it was.
	 */
	@Override
	protected void handleMsg(Message msg)
	{
		switch (msg.what)
		{

		// Detail reply. The bean is built only when ret is "0". Otherwise mShopDetailBean stays
		// null, and the phone, address and collect clicks do nothing beyond their null checks.
		case HandlerCode.SUCCESS:// 获取商家的详情,只需要根据商家的ID进行初始化就可以了
			dismissProgressDialog();
			try
			{
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				String ret = jsonObject.getString("ret");
				if (ret.equals("0"))
				{
					mShopDetailBean = JsonUtils.getGson().fromJson((String) msg.obj, ShopDetailBean.class);
					if (mShopDetailBean != null)
					{
						initData();
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			break;
		// Reply to a collect click. On success the local state is flipped rather than read from
		// the reply: "1" becomes "0" and the icon switches to business_collect_n, and any other
		// value becomes "1" with business_collect_f. The server's "msg" is shown in a toast on
		// success, and on failure only when it is not empty.
		case 3300:// 收藏的状态
			dismissProgressDialog();
			try
			{
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				String ret = jsonObject.getString("ret");
				if (ret.equals("0"))
				{
					// The collect click returns early while mShopDetailBean is null, so a 3300
					// reply only follows a loaded detail.
					ShopDetail data = mShopDetailBean.getShopdetail();
					if ("1".equals(data.getCollectstate()))
					{
						data.setCollectstate("0");
						souCang.setImageResource(R.drawable.business_collect_n);
					}
					else
					{
						data.setCollectstate("1");
						souCang.setImageResource(R.drawable.business_collect_f);
					}
					ToastUtils.show(getApplicationContext(), jsonObject.getString("msg"));
				}
				else
				{
					if (!StringUtil.isNullOrEmpty(jsonObject.getString("msg")))
					{
						ToastUtils.show(getApplicationContext(), jsonObject.getString("msg"));
					}

				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Needs a non-null mShopDetailBean with a shop detail. A star number outside 1 to 5 leaves
	 * business_stars showing whatever image it already had.
	 */
	private void initData()// 初始化商家详情
	{
		business_degree.setText(mShopDetailBean.getShopdetail().getStarnum() + "分");// 分数
		business_tv_count.setText(mShopDetailBean.getShopdetail().getPaynum() + "");// 交易次数
		switch (mShopDetailBean.getShopdetail().getStarnum())
		{
		case 1:
			business_stars.setImageResource(R.drawable.business_stars1);
			break;
		case 2:
			business_stars.setImageResource(R.drawable.business_stars2);
			break;
		case 3:
			business_stars.setImageResource(R.drawable.business_stars3);
			break;
		case 4:
			business_stars.setImageResource(R.drawable.business_stars4);
			break;
		case 5:
			business_stars.setImageResource(R.drawable.business_stars5);
			break;
		}

		// ********商家轮播器的配置***start********//
		list.clear();
		// The list is cleared above so a repeated call does not append duplicates. Pictures one to
		// six are added in order and null or empty ones are skipped, so if only pictwo and picfive
		// are set, the list holds two URLs.
		ShopDetail data = mShopDetailBean.getShopdetail();
		if (!StringUtil.isNullOrEmpty(data.getPicone()))
		{
			list.add(data.getPicone());
		}
		if (!StringUtil.isNullOrEmpty(data.getPictwo()))
		{
			list.add(data.getPictwo());
		}
		if (!StringUtil.isNullOrEmpty(data.getPicthree()))
		{
			list.add(data.getPicthree());
		}
		if (!StringUtil.isNullOrEmpty(data.getPicfour()))
		{
			list.add(data.getPicfour());
		}
		if (!StringUtil.isNullOrEmpty(data.getPicfive()))
		{
			list.add(data.getPicfive());
		}
		if (!StringUtil.isNullOrEmpty(data.getPicsix()))
		{
			list.add(data.getPicsix());
		}
		/** 动态设置个数 **/
		pointLinear.removeAllViews();
		// Translucent grey strip behind the dots.
		pointLinear.setBackgroundColor(Color.argb(200, 135, 135, 152));

		// One dot per banner picture. Only the first gets the current style, matching
		// pointPosition's starting value.
		for (int i = 0; i < list.size(); i++)
		{
			ImageView pointView = new ImageView(this);
			if (i == 0)
			{
				pointView.setBackgroundResource(R.drawable.feature_point_cur);
			}
			else
			{
				pointView.setBackgroundResource(R.drawable.feature_point);
			}
			pointLinear.addView(pointView);
		}
		// The adapter holds the same list object, so the URLs it serves are exactly those gathered
		// above.
		ImageAdapter imageAdapter = new ImageAdapter(list, this);
		imageGallery.setAdapter(imageAdapter);
		// ***********end********************//

		shopName.setText(data.getTitle() + "");// 商家的名字
		phone.setText(data.getShopphonetwo() + "");// 电话号码
		address.setText(data.getAddress() + "");// 商家的地址
		// The spans 0 to 3 cover the three-character label with its full-width colon, drawn in
		// red, and the rest of the text is blue. A null product value is concatenated as the text
		// "null".
		SpannableString zhuyingText = new SpannableString("主营：" + data.getProductzhu());
		zhuyingText.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		zhuyingText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 3, zhuyingText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		SpannableString jianyingText = new SpannableString("兼营：" + data.getProductjian());
		jianyingText.setSpan(new ForegroundColorSpan(Color.RED), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		jianyingText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 3, jianyingText.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		zhuying.setText(zhuyingText);// 主营
		jianying.setText(jianyingText);// 兼营
		content.getSettings().setDefaultTextEncodingName("UTF-8");
		// The HTML is rendered with no base URL, as UTF-8.
		content.loadDataWithBaseURL(null, data.getContent(), "text/html", "UTF-8", null);
		// Only the collected state sets an icon here; otherwise the button keeps the image from
		// its layout.
		if ("1".equals(data.getCollectstate()))
		{
			souCang.setImageResource(R.drawable.business_collect_f);
		}
		// The grid adapter is attached only when goods exist, which
		// BusinessProductAdapter.getCount relies on, since it reads the list's size directly.
		if (data.getGoodslist() != null && data.getGoodslist().size() > 0)
		{
			BusinessProductAdapter bp = new BusinessProductAdapter(data);
			gridview.setAdapter(bp);
		}

	}

	@Override
	protected void findViews()
	{
		
		// Popup content is inflated here so call_choose can receive an adapter and a listener
		// before the popup exists.
		callview = LayoutInflater.from(HomeBusinessInfoActivity.this).inflate(R.layout.call_choose, null);
		call_choose = (ListView) callview.findViewById(R.id.login_lt_choose);
		business_degree = (TextView) findViewById(R.id.business_degree);
		business_tv_count = (TextView) findViewById(R.id.business_tv_count);
		business_stars = (ImageView) findViewById(R.id.business_stars);
		pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		top_back = (ImageView) findViewById(R.id.top_back);
		imageGallery = (GuideGallery) findViewById(R.id.image_gallery);
		gridview = (NoScrollGridView) findViewById(R.id.business_product);
		content = (WebView) findViewById(R.id.content);
		souCang = (ImageButton) findViewById(R.id.business_ib_collect);
		shopName = (TextView) findViewById(R.id.business);
		phone = (TextView) findViewById(R.id.business_tv_phone);
		address = (TextView) findViewById(R.id.business_tv_address);
		zhuying = (TextView) findViewById(R.id.business_tv_majorOperate);
		jianying = (TextView) findViewById(R.id.business_tv_concurrenOperate);
		moreGoods = (Button) findViewById(R.id.business_btn_more);
		souCang = (ImageButton) findViewById(R.id.business_ib_collect);
	}

	@Override
	protected void setListeners()
	{
		// Opens the pager with every goods picture, starting at the tapped cell's index. Grid
		// cells exist only after initData has attached an adapter, so mShopDetailBean is set by
		// then.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ArrayList<String> imageUrls = new ArrayList<String>();
				for (GoodsBean goods : mShopDetailBean.getShopdetail().getGoodslist())
				{
					imageUrls.add(goods.getGoodspic());
				}
				startImagePagerActivity(position, imageUrls);
			}

		});

		// The more-goods page receives the shop id in a Bundle under "shopid".
		moreGoods.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("shopid", shopid);
				jumpToPage(GengDuoChanPinActivity.class, bundle, false);
			}
		});
		phone.setOnClickListener(new View.OnClickListener()
		{
			// Replaced with a fresh list on every click so numbers do not pile up across clicks.
			private ArrayList<AreaBean> phoneList;

			@Override
			public void onClick(View v)
			{
				phoneList = new ArrayList<AreaBean>();
				// Before the detail loads, the list is not rebuilt, but the popup is still shown
				// with whatever adapter call_choose already has.
				if (mShopDetailBean != null)
				{
					initDataPhone(phoneList, mShopDetailBean.getShopdetail().getShopphonetwo(), mShopDetailBean
							.getShopdetail().getShopphonethree(), mShopDetailBean.getShopdetail().getShopphonefour(),
							mShopDetailBean.getShopdetail().getShopphonefive());
					initPhoneList(phoneList);
				}
				showPopupWindowFromCallPhone(shopid);
			}

		});
		// Sends the opposite of the current state: "1" is sent as action "0", and anything else as
		// "1". The stored state changes only when the 3300 reply reports success.
		souCang.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mShopDetailBean == null)
				{
					return;
				}
				showProgressDialog();
				handler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						PreferencesUtils.getString(getApplication(), "areaId");
						String userId = loginJson.getUsermsg().getUserid();
						String safekeyString = loginJson.getUsermsg().getSafekey();
						if ("1".equals(mShopDetailBean.getShopdetail().getCollectstate()))
						{
							ServiceApi.userCollectShopAction(HomeBusinessInfoActivity.this, handler, userId,
									safekeyString, shopid, "0");
						}
						else
						{
							ServiceApi.userCollectShopAction(HomeBusinessInfoActivity.this, handler, userId,
									safekeyString, shopid, "1");
						}
					}
				}, 0);

			}
		});
		top_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		address.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mShopDetailBean != null && mShopDetailBean.getShopdetail() != null)
				{
					Intent intent = new Intent(HomeBusinessInfoActivity.this, MapPositionActivity.class);
					intent.putExtra("name", mShopDetailBean.getShopdetail().getTitle());
					intent.putExtra("lat", mShopDetailBean.getShopdetail().getLat());
					intent.putExtra("lng", mShopDetailBean.getShopdetail().getLng());
					startActivity(intent);
				}

			}
		});
		// Gallery positions run up to Integer.MAX_VALUE, so the modulo maps them onto the dots:
		// with three pictures, position 7 selects dot 1.
		imageGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				changePointView(position % list.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	/**
	 * 弹出窗口，选择拨打的电话号码
	 */
	private void showPopupWindowFromCallPhone(final String shopid)
	{
		// The listener is set again on each show. Each row's AreaBean holds a phone number in its
		// name.
		call_choose.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				AreaBean bean = (AreaBean) parent.getAdapter().getItem(position);
				// The call is reported to the server on a later handler turn, while the dialer
				// opens at once whatever that request returns.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						String userId = loginJson.getUsermsg().getUserid();
						String safekeyString = loginJson.getUsermsg().getSafekey();
						ServiceApi.userPhoneCount(HomeBusinessInfoActivity.this, handler, userId, safekeyString, shopid);
					}
				}, 0);
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getName()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				callpopupWindow.dismiss();
			}
		});
		// Built once; later clicks only show the same window again.
		if (callpopupWindow == null)
		{
			callpopupWindow = new PopupWindow(callview, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			callpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{

				}
			});
		}
		// Being focusable and outside-touchable, with a background drawable set, lets a touch
		// outside the window or the back key close it. The background is translucent black.
		callpopupWindow.setFocusable(true);
		callpopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		callpopupWindow.setBackgroundDrawable(dw);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Centred over the root layout so it covers the whole page.
		callpopupWindow.showAtLocation(rl_root, Gravity.CENTER, 0, 0);
	}

	private void initPhoneList(List<AreaBean> phones)
	{
		// A new adapter per click, so the popup lists only the current numbers.
		CityAdapter city = new CityAdapter(this, phones);
		call_choose.setAdapter(city);
	}

	/**
	 * Appends numbers two to five in that order, skipping null or empty ones. If only the second
	 * and fourth numbers are set, the popup lists two rows.
	 */
	private void initDataPhone(List<AreaBean> list, String shopphonetwo, String shopphonethree, String shopphonefour,
			String shopphonefive)
	{
		if (!StringUtil.isNullOrEmpty(shopphonetwo))
		{
			AreaBean ab = new AreaBean();
			ab.setName(shopphonetwo);
			list.add(ab);
		}
		if (!StringUtil.isNullOrEmpty(shopphonethree))
		{
			AreaBean ab = new AreaBean();
			ab.setName(shopphonethree);
			list.add(ab);
		}
		if (!StringUtil.isNullOrEmpty(shopphonefour))
		{
			AreaBean ab = new AreaBean();
			ab.setName(shopphonefour);
			list.add(ab);
		}
		if (!StringUtil.isNullOrEmpty(shopphonefive))
		{
			AreaBean ab = new AreaBean();
			ab.setName(shopphonefive);
			list.add(ab);
		}
	}

	/**
	 * 打开大图浏览
	 * 
	 * @param position
	 * @param imageUrls
	 */
	private void startImagePagerActivity(int position, ArrayList<String> imageUrls)
	{
		// The pager receives the URL list under "imageUrls" and the start index under "position".
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putStringArrayListExtra("imageUrls", imageUrls);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	/**
	 * Moves the highlight from the dot at pointPosition to the dot at cur. pointPosition is only
	 * updated when both dots exist, so an out-of-range index leaves the current highlight as it is.
	 */
	public void changePointView(int cur)
	{

		// getChildAt returns null for an index outside the row's children, and the check below
		// relies on that.
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(pointPosition);
		View curView = pointLinear.getChildAt(cur);
		if (view != null && curView != null)
		{
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.feature_point);
			curPointView.setBackgroundResource(R.drawable.feature_point_cur);
			pointPosition = cur;
		}
	}

	/**
	 * Inside BusinessProductAdapter the name ViewHolder resolves to that adapter's own nested
	 * class, not to this one.
	 */
	class ViewHolder
	{
		public ImageView imageView;

		public TextView home_business_name;

		public TextView home_business_address;

		public TextView home_business_products;

	}

	/**
	 * Backs the goods grid with one cell per goods entry, showing its name and picture. getItem
	 * returns null, so the grid's click listener reads the goods list from mShopDetailBean
	 * instead.
	 */
	public class BusinessProductAdapter extends BaseAdapter
	{

		private ShopDetail data;

		public BusinessProductAdapter(ShopDetail data)
		{
			super();
			this.data = data;
		}

		@Override
		public int getCount()
		{
			// Needs a non-null goods list, which initData checks before creating this adapter.
			return data.getGoodslist().size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			// Recycled cells keep their looked-up views in the tag, so inflating and findViewById
			// happen once per cell rather than once per bind.
			View view = convertView;
			ViewHolder holder;
			// reuse views
			if (view == null)
			{
				view = getLayoutInflater().inflate(R.layout.business_product_item, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.catalog_iv);
				holder.textview = (TextView) view.findViewById(R.id.catalog_tv_name);
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}

			holder.textview.setText(data.getGoodslist().get(position).getGoodsname());
			if (!data.getGoodslist().get(position).equals(""))
			{
				// The picture loads asynchronously into the reused ImageView. Because the options
				// reset the view first, a recycled cell does not show the previous goods picture
				// while it loads.
				String url = data.getGoodslist().get(position).getGoodspic();
				// 设置图片
				imageLoader.displayImage(url, holder.imageView, options, new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
					}
				}, new ImageLoadingProgressListener()
				{
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total)
					{
					}
				});
			}
			return view;
		}

		class ViewHolder
		{
			TextView textview;
			ImageView imageView;
			ProgressBar progressBar;
		}
	}

	/**
	 * Lists the shop's phone numbers in the call popup, one text row per AreaBean name.
	 */
	public class CityAdapter extends BaseAdapter
	{
		Context context;
		List<AreaBean> items;

		public CityAdapter(Context context, List<AreaBean> list)
		{
			this.context = context;
			this.items = list;
		}

		@Override
		public int getCount()
		{
			// A null list counts as empty, which keeps the popup list blank rather than failing.
			return (items != null && items.size() != 0) ? items.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh row is inflated on every call and convertView is ignored. This stays cheap
			// only because the list holds at most four numbers.
			View view = LayoutInflater.from(context).inflate(R.layout.city_item, null);
			TextView tv = (TextView) view.findViewById(R.id.cityName);
			tv.setText(items.get(position).getName());
			return view;
		}
	}

	/**
	 * Feeds the banner gallery so it can scroll on and on through the same few pictures.
	 */
	public class ImageAdapter extends BaseAdapter
	{
		private List<String> imageUrls;
		private Context context;
		ImageView imageView;
		Uri uri;
		Intent intent;
		private ImageAdapter self;

		public ImageAdapter(List<String> imageUrls, Context context)
		{
			this.imageUrls = imageUrls;
			this.context = context;
			self = this;
		}

		@Override
		public int getCount()
		{
			// With pictures present, the count is Integer.MAX_VALUE so the gallery never reaches
			// an end. With none it is 0, so no position is ever taken modulo zero.
			return imageUrls.size() == 0 ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position)
		{
			// Folds any position onto a real picture: with three URLs, position 4 returns the URL
			// at index 1.
			return imageUrls.get(position % imageUrls.size());
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				// New cells fill the gallery in both directions, since the banner shows one
				// picture at a time.
				convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
				Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT);
				convertView.setLayoutParams(params);
				convertView.setTag(imageUrls);
			}

			imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Uses the same modulo as getItem, so a cell always shows the picture that matches its
			// position.
			ImageLoader.getInstance().displayImage(imageUrls.get(position % imageUrls.size()), imageView, options,
					new SimpleImageLoadingListener()
					{

						@Override
						public void onLoadingStarted(String imageUri, View view)
						{

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
							switch (failReason.getType())
							{
							case DECODING_ERROR:
								break;
							case UNKNOWN:
								break;
							}
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{

						}
					});
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			return convertView;
		}

		/**
		 * A message with what equal to 0 asks this adapter to redraw through self. Any exception
		 * thrown while handling it is swallowed.
		 */
		private Handler mHandler = new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				try
				{
					switch (msg.what)
					{
					case 0:// 通知刷新
						self.notifyDataSetChanged();
						break;
					}
					super.handleMessage(msg);
				}
				catch (Exception e)
				{

				}
			}
		};
	}


}
