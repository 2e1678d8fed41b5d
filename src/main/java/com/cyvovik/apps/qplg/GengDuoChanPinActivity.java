/*
 * Shows all products of the shop in the shopid extra as a grid of names and pictures. onCreate
 * shows the progress dialog and queues the goods request on the handler. The reply arrives as a
 * SUCCESS or FAIL message, and ret "0" appends the parsed goods to goodsList and refreshes
 * ProductAdapter. Tapping a cell opens ImagePagerActivity with every product picture and the
 * tapped position.
 */
package com.cyvovik.apps.qplg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cyvovik.apps.bean.GoodsBean;
import cn.cyvovik.apps.bean.ShopDetail;
import cn.cyvovik.apps.widget.MyTitleView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多产品: 商家（"shopid"）的全部商品，点一个看大图
 */
public class GengDuoChanPinActivity extends BaseActivity implements MyTitleView.LeftBtnListener {
	private MyTitleView mMyTitleView;
	private GridView gridview;
	private DisplayImageOptions options;
	/**
	 * Backs ProductAdapter, so change it only on the main thread and follow each change with
	 * notifyDataSetChanged().
	 */
	private List<GoodsBean> goodsList = new ArrayList<GoodsBean>();
	private ProductAdapter adapter;
	private String shopid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gengduochanpin);
		// RGB_565 uses half the memory per pixel of ARGB_8888. resetViewBeforeLoading clears a
		// recycled cell so its old picture does not linger, and the new one fades in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		shopid = getIntent().getStringExtra("shopid");
		findViews();
		setListeners();
		showProgressDialog();
		// A delay of 0 still runs the request on a later turn of the main loop, after onCreate has
		// returned and the dialog is showing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Expects a logged-in user, since loginJson and its usermsg are read without a
				// check.
				ServiceApi.getShopGoodsDetail(GengDuoChanPinActivity.this, handler,
						loginJson.getUsermsg().getUserid(), loginJson.getUsermsg().getSafekey(), shopid);
			}
		}, 0);
	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				if (json.getString("ret").equals("0")) {
					// 回复里只有 goodslist 一项有用，借 ShopDetail 的 goodslist 读出来
					ShopDetail data = JsonUtils.getGson().fromJson((String) msg.obj, ShopDetail.class);
					// A reply without goodslist leaves the grid as it was and shows no message.
					if (data.getGoodslist() != null) {
						goodsList.addAll(data.getGoodslist());
						adapter.notifyDataSetChanged();
					}
				} else {
					// Any ret other than "0" only shows the server's msg.
					showToastMsg(json.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case HandlerCode.FAIL:
			dismissProgressDialog();
			if (msg.obj != null) {
				showToastMsg(msg.obj.toString());
			}
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setLeftBackGround(R.drawable.top_left_wright);
		mMyTitleView.setTitle("更多产品");
		mMyTitleView.setLeftBtnListener(this);
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new ProductAdapter();
		gridview.setAdapter(adapter);
	}

	@Override
	protected void setListeners() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The whole picture list is passed, not only the tapped one, so the pager can move
				// between products. position indexes that list; tapping the third cell opens the
				// pager at 2.
				ArrayList<String> imageUrls = new ArrayList<String>();
				for (GoodsBean gb : goodsList) {
					imageUrls.add(gb.getGoodspic());
				}
				Intent intent = new Intent(GengDuoChanPinActivity.this, ImagePagerActivity.class);
				intent.putStringArrayListExtra("imageUrls", imageUrls);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	public class ProductAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id, because the goods carry no id field.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder;
			// A new cell is inflated and its views looked up once, then kept in the tag; recycled
			// cells reuse that holder.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.business_product_item, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.catalog_iv);
				holder.textview = (TextView) view.findViewById(R.id.catalog_tv_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.textview.setText(goodsList.get(position).getGoodsname());
			imageLoader.displayImage(goodsList.get(position).getGoodspic(), holder.imageView, options);
			return view;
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
