/*
 * Lists new products page by page with pull-to-refresh and load-more, each row showing a picture
 * and a name. Tapping a row that has a shop id opens that shop. A gesture sets pageNum and either
 * isRefresh or isLoadMore, and requestList asks the service for that page. The reply arrives in
 * handleMsg, which replaces or extends xinPinAll and then ends the pending gesture. The adapter
 * and the click listener both index into xinPinAll by row position.
 */
package com.cyvovik.apps.qplg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvovik.apps.bean.XinPinBean;
import cn.cyvovik.apps.bean.XinPinShangShiBean;
import cn.cyvovik.apps.widget.MyTitleView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新品上市: 分页列出新产品（图片和名称），点一行打开它所属的商家
 */
public class XinPinShangShiActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private PullToRefreshLayout ptrl;
	private PullableListView listView;
	private MyAdapter adapter;
	/**
	 * Holds every loaded page in order, and row positions in the list view index straight into it.
	 */
	private List<XinPinBean> xinPinAll = new ArrayList<XinPinBean>();
	private DisplayImageOptions options;
	/**
	 * The page last requested. When it is 1, the next successful reply replaces the list instead
	 * of adding to it.
	 */
	int pageNum = 1;
	/**
	 * Set by a pull-down and cleared by finishGesture, so that only the refresh animation is
	 * stopped for that reply.
	 */
	boolean isRefresh;
	private boolean isLoadMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinpinshangshi);

		// Images are cached on disk only, not in memory, and IN_SAMPLE_INT subsamples each one by
		// a whole-number factor while decoding.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.resetViewBeforeLoading(true)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		findViews();
		setListeners();
		ptrl.autoRefresh();
	}

	private void requestList() {
		ServiceApi.getNewProductClass(this, handler, String.valueOf(pageNum));
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			try {
				JSONObject jsObject = new JSONObject((String) msg.obj);
				// 第 1 页替换列表，之后的页追加
				if (pageNum == 1) {
					xinPinAll.clear();
					adapter.notifyDataSetChanged();
				}
				// ret is compared as a string, and "0" means success. The same body is then parsed
				// again with Gson into the page bean. An empty or missing list adds nothing, but
				// the gesture is still ended below.
				if (jsObject.getString("ret").equals("0")) {
					XinPinShangShiBean data = JsonUtils.getGson().fromJson((String) msg.obj, XinPinShangShiBean.class);
					if (data != null && data.getList() != null && data.getList().size() > 0) {
						xinPinAll.addAll(data.getList());
						adapter.notifyDataSetChanged();
					}
				} else {
					showToastMsg(jsObject.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Also reached after a JSONException, so a malformed JSON reply still ends the pull
			// animation.
			finishGesture();
			break;
		// pageNum keeps the value the gesture set; a failure only shows the message and ends the
		// gesture.
		case HandlerCode.FAIL:
			if (msg.obj != null) {
				showToastMsg(msg.obj.toString());
			}
			finishGesture();
			break;
		default:
			break;
		}
	}

	/**
	 * Ends only the gesture that started the request, checking refresh first. It clears that
	 * gesture's flag so a later reply cannot end it a second time.
	 */
	private void finishGesture() {
		if (isRefresh) {
			isRefresh = false;
			ptrl.refreshFinish(0);
		} else if (isLoadMore) {
			isLoadMore = false;
			ptrl.loadmoreFinish(0);
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setTitle("新品上市");
		mMyTitleView.setLeftBtnListener(this);
		ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableListView) findViewById(R.id.content_view);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
				pageNum = 1;
				requestList();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Incremented before the request is made: once pages 1 and 2 are shown, a
				// load-more asks for page 3.
				pageNum++;
				isLoadMore = true;
				requestList();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows without a shop id do nothing when tapped. Otherwise the id goes to the shop
				// page under the extra "Shopid".
				String shopid = xinPinAll.get(position).getShopid();
				if (!StringUtil.isNullOrEmpty(shopid)) {
					Intent intent = new Intent(XinPinShangShiActivity.this, HomeBusinessInfoActivity.class);
					intent.putExtra("Shopid", shopid);
					startActivity(intent);
				}
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return xinPinAll.size();
		}

		@Override
		public Object getItem(int position) {
			return xinPinAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Inflates a row only when no recycled view is offered. Its two child views are cached
			// in a tag so that recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(XinPinShangShiActivity.this).inflate(
						R.layout.business_product_item, parent, false);
				vh = new ViewHolder();
				vh.imageView = (ImageView) convertView.findViewById(R.id.catalog_iv);
				vh.textview = (TextView) convertView.findViewById(R.id.catalog_tv_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.textview.setText(xinPinAll.get(position).getName());
			// Runs on every bind, recycled rows included. Because of resetViewBeforeLoading, the
			// old picture is cleared before the new one loads.
			imageLoader.displayImage(xinPinAll.get(position).getPic(), vh.imageView, options);
			return convertView;
		}

		class ViewHolder {
			TextView textview;
			ImageView imageView;
		}
	}

	@Override
	public void onLeftBtnClick() {
		finish();
	}
}
