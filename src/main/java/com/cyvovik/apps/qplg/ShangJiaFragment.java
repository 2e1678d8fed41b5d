/*
 * Shows a pull-to-refresh, paged list of shops fetched with ServiceApi.getUserCollectList, using
 * the userId and key of the host activity, which onAttach casts to GuanZhuActivity. The first
 * onCreateView triggers autoRefresh, and its onRefresh resets page to 1 through loadData; a
 * pull-up raises page and asks for the next page. Each reply comes back through handler as a JSON
 * string, is parsed into ShopSouCangBean and merged into dataList. MyAdapter holds dataList by
 * reference, so notifyDataSetChanged is all the list needs to redraw. The isRefresh and isLoadMore
 * flags tell the handler which spinner to close.
 */
package com.cyvovik.apps.qplg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.ShopBean;
import cn.cyvovik.apps.bean.ShopSouCangBean;
import cn.cyvovik.apps.widget.NoScrollGridView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangJiaFragment extends Fragment implements View.OnClickListener {

	private View v;
	private PullableListView listView;
	private PullToRefreshLayout ptrl;
	private MyAdapter adapter;
	/**
	 * Set by the refresh listener before a request and cleared by handler when the reply arrives,
	 * so the handler closes the matching spinner.
	 */
	boolean isRefresh;
	boolean isLoadMore;
	private DisplayImageOptions options;
	private GuanZhuActivity act;
	/**
	 * Lets autoRefresh run only for the first view this fragment instance builds; later
	 * onCreateView calls on the same instance keep dataList as it stands.
	 */
	private boolean isFirstIn = true;
	private int position = 0;
	List<String> list = new ArrayList<String>();
	ShopSouCangBean data;
	List<ShopBean> dataList = new ArrayList<ShopBean>();
	/**
	 * One-based page number sent to the server; loadData sets it to 1 and each load-more adds 1
	 * before its request.
	 */
	private int page = 1;

	@Override
	public void onAttach(Activity activity) {
		// Keeps the first host seen; act supplies the context, userId and key for every request
		// and the context for the adapter.
		if (act == null) {
			act = (GuanZhuActivity) activity;
		}
		super.onAttach(activity);
	}

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that builds the
	 * fragment and handleMessage runs there; onLoadMore also posts to it, so page changes run on
	 * the same thread as the replies.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject json;
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				try {
					// The reply is parsed twice: first as a JSONObject to read ret and msg, then
					// with Gson into ShopSouCangBean when ret is "0".
					json = new JSONObject((String) msg.obj);
					if (json.getString("ret").equals("0")) {
						data = JsonUtils.getGson().fromJson(
								(String) msg.obj, ShopSouCangBean.class);
						// Page 1 replaces the list and later pages append. For example, a refresh
						// that returns 10 shops leaves 10 rows, and a load-more for page 2 that
						// adds 10 more gives 20.
						if (page == 1) {
							dataList.clear();
						}
						// An empty or absent collectlist adds nothing, so the rows already shown
						// stay.
						if (data != null && data.getCollectlist() != null
								&& data.getCollectlist().size() > 0) {
							dataList.addAll(data.getCollectlist());
						}
					} else {
						// When ret is not "0", the server's msg is shown and the list is left as
						// it was; a refused page is asked for again by the next load-more. The
						// spinner below is still finished either way.
						Toast.makeText(act, json.getString("msg"),
								Toast.LENGTH_LONG).show();
						if (isLoadMore) {
							page--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs after the try block, so a reply that fails to parse still closes the
				// spinner; refresh is checked first, so at most one spinner is closed per reply.
				if (isRefresh) {
					isRefresh = false;
					ptrl.refreshFinish(0);
				} else if (isLoadMore) {
					isLoadMore = false;
					ptrl.loadmoreFinish(0);
				}

				// Runs on every SUCCESS message, refusals included, after dataList has been
				// changed in place.
				adapter.notifyDataSetChanged();

				break;

			default:
				break;
			}
		}
	};
	boolean isLoadFirst = true;
	boolean flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		v = inflater.inflate(R.layout.shangjiguanzhu, null);
	
		
		// Image options shared by every MyAdapter row: fallback drawables for empty or failed
		// URIs, disc caching, RGB_565 bitmaps and a 300 ms fade-in. They are built before
		// initListView creates the adapter that reads them.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		
		
		findViews();
		initListView();
		// findViews must have run first, since it sets ptrl and its listener; autoRefresh goes
		// through that onRefresh, so loadData fetches the first page.
		if (isFirstIn) {
			ptrl.autoRefresh();
			isFirstIn = false;
		}
		
		
		return v;
	}

	private void initListView() {
		// Returning true consumes the long press, so it does nothing and no item click follows it.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				return true;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(act,HomeBusinessInfoActivity.class);
				// The row position indexes dataList directly, as the adapter does, and the shop id
				// goes to the detail screen under the extra "Shopid".
				intent.putExtra("Shopid", dataList.get(position).getShopid());
				startActivity(intent);
			}
		});
		
		adapter = new MyAdapter(act, dataList);
		listView.setAdapter(adapter);

	}

	protected void findViews() {
		listView = (PullableListView) v.findViewById(R.id.content_view);
		ptrl = ((PullToRefreshLayout) v.findViewById(R.id.refresh_view));
		// Both callbacks set their flag before the request so the handler knows which spinner to
		// close.
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
				loadData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				isLoadMore = true;
				// The page increment and the request are posted to handler instead of running at
				// once, so they run on the handler's thread after any message already queued.
				handler.post(new Runnable() {
					@Override
					public void run() {
						page = page + 1;
						ServiceApi.getUserCollectList(act, handler,
								act.userId, act.key, "0", ""+page);
					}
				});
			}
		});
	}


	private void loadData() {
		
		// A refresh always restarts at page 1, so the handler clears dataList when the reply
		// arrives.
		page = 1;
			ServiceApi.getUserCollectList(act, handler,
					act.userId, act.key, "0", ""+page);


	}


	/**
	 * Not used by MyAdapter.getView, where the name ViewHolder resolves to MyAdapter's own nested
	 * class.
	 */
	class ViewHolder {
		public ImageView imageView;
		public TextView home_business_name;
		public TextView home_business_products;
		public TextView home_business_address;
	}

	/**
	 * Reads the list it is given live; the fragment passes dataList, so changes made by handler
	 * show after notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {
		Context context;
		List<ShopBean> shopAll;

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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder vh;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated; of the holder's fields only name, products, address and image are
			// filled.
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
				vh.item_iv = (ImageView) view
						.findViewById(R.id.home_business_iv);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			vh.item_name.setText(shopAll.get(position).getShopname());
			vh.item_zhuying.setText(shopAll.get(position).getShopproductzhu());
			vh.item_address.setText(shopAll.get(position).getShopaddress());
			// Loads the picture asynchronously into item_iv with the fragment's options; all
			// listener callbacks are empty, so only the options' fallback images react to an empty
			// URI or a failure.
			ImageLoader.getInstance().displayImage(
					shopAll.get(position).getShoppic(), vh.item_iv, options,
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

		class ViewHolder {
			public FrameLayout item_gengduo;
			public ImageView item_iv;
			public TextView item_name;
			public TextView item_zhuying;
			public TextView item_address;

			public TextView usernickname;
			public TextView usernickname1;
			public TextView usernickname2;
			public TextView addtime;

			public TextView score_desc;

			public TextView titleName;

			public TextView neirong;
			public TextView qtpinglun;
			public TextView content1;
			public TextView content2;
			public TextView liulannum;
			public TextView dianzan;
			public TextView pinglungeshu;

			public NoScrollGridView gridview;
			public LinearLayout item_zan;
			public LinearLayout pinglun1;
			public LinearLayout pinglun2;
			public ImageView iv_dianzan;
			public ImageView iv_view;

			public FrameLayout pinglun_fl;

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Maps four category views to TongYongListActivity with flag 1 to 4; any other id is
		// ignored.
		case R.id.zhongqiqingka:
			Intent first = new Intent(act, TongYongListActivity.class);
			first.putExtra("flag", 1);
			startActivity(first);
			break;
		case R.id.gongchengjixie:
			Intent second = new Intent(act, TongYongListActivity.class);
			second.putExtra("flag", 2);
			startActivity(second);
			break;
		case R.id.kechenongji:
			Intent third = new Intent(act, TongYongListActivity.class);
			third.putExtra("flag", 3);
			startActivity(third);
			break;
		case R.id.canpinfenlei:
			Intent fourth = new Intent(act, TongYongListActivity.class);
			fourth.putExtra("flag", 4);
			startActivity(fourth);
			break;

		default:
			break;
		}

	}

	/**
	 * Lists AreaBean names, one per row; getCount treats a null or empty list as zero rows.
	 */
	public class CityAdapter extends BaseAdapter {
		Context context;
		List<AreaBean> items;

		public CityAdapter(Context context, List<AreaBean> areas) {
			super();
			this.context = context;
			this.items = areas;
		}

		@Override
		public int getCount() {
			return items != null && items.size() != 0 ? items.size() : 0;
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

			// Inflates a new city_item view on every call instead of reusing convertView.
			View view = LayoutInflater.from(context).inflate(
					R.layout.city_item, null);
			TextView tv = (TextView) view.findViewById(R.id.cityName);
			tv.setText(items.get(position).getName());
			return view;
		}

	}

}
