/*
 * Shows the list of records that the server returns as collectlist in a pull-to-refresh list,
 * paged by refresh and load-more, with a popup for dialing a row's phone numbers. onAttach keeps
 * the host activity, whose userId and key go into every request, and onCreateView builds the
 * views, wires the pull listener, sets the adapter and, on the fragment's first view only, starts
 * an automatic refresh. Server replies come back through handler, which rebuilds or extends
 * dataList and closes the pull animation (HandlerCode.SUCCESS), or flips one row's collectstate
 * (1001). dataList is shared by the handler and MyAdapter, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.cyvovik.apps.qplg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvovik.apps.bean.WuLiuBean;
import cn.cyvovik.apps.bean.WuLiuSouCangBean;
import cn.cyvovik.apps.bean.telBean;
import cn.cyvovik.apps.widget.CircleImageView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfWuLiuFragment extends Fragment implements View.OnClickListener{
	private View v;
	private PopupWindow callpopupWindow;
	private ListView call_choose;
	private View callview;
	private GuanZhuActivity act;
	private PullableListView listView;
	private PullToRefreshLayout ptrl;
	private MyAdapter adapter;
	/**
	 * Lives on the fragment instance rather than the view, so a recreated view does not trigger a
	 * second automatic refresh.
	 */
	private boolean isFirstIn = true;
	private int position = 0;
	List<String> list = new ArrayList<String>();
	List<WuLiuBean> dataList = new ArrayList<WuLiuBean>();
	/**
	 * Page number of the last request; loadData resets it to 1 and each load-more raises it by
	 * one.
	 */
	private int page = 1;
	WuLiuSouCangBean data;
	boolean isLoadMore;
	boolean isRefresh;
    private DisplayImageOptions options;
	/**
	 * Bound to the looper of the thread that creates the fragment, so handleMessage and the
	 * runnables posted to it run one after another on that thread.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCode.SUCCESS:
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					// A reply without a "ret" key throws JSONException, which leaves dataList as
					// it was.
					if (json.getString("ret").equals("0")) {
						data = JsonUtils.getGson().fromJson((String) msg.obj,
								WuLiuSouCangBean.class);
						// Only a reply to page 1 replaces the rows; later pages are appended, so
						// page 3 after pages 1 and 2 adds to both.
						if (page == 1) { // 下拉刷新
							dataList.clear();
						}
						if (data != null && data.getCollectlist() != null
								&& data.getCollectlist().size() > 0) {
							dataList.addAll(data.getCollectlist());
						}
					} else {
						Toast.makeText(act, json.getString("msg"),
								Toast.LENGTH_LONG).show();
						// a refused page is asked for again by the next load-more
						if (isLoadMore) {
							page--;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The pull layout is finished with SUCCEED even when ret is not "0" or the body
				// is not JSON.
				if (isRefresh) {
					isRefresh = false;
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else if (isLoadMore) {
					isLoadMore = false;
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				adapter.notifyDataSetChanged();
				break;
			// Result of changing one row's collectstate; msg.arg2 carries the index of that row in
			// dataList.
			case 1001:
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					if (json.getString("ret").equals("0")) {
						Toast.makeText(act, json.getString("msg"), Toast.LENGTH_LONG).show();	
						// Flips the state: "0" becomes "1", and anything else, including "1" or
						// null, becomes "0". On a non-zero ret the list is left untouched and only
						// the message is shown.
						if("0".equals(dataList.get(msg.arg2).getCollectstate())){
							dataList.get(msg.arg2).setCollectstate("1");
						}else{
							dataList.get(msg.arg2).setCollectstate("0");
						}
						adapter.notifyDataSetChanged();
					}else{
					Toast.makeText(act, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	boolean isLoadFirst = true;
	boolean flag = false;

	/**
	 * The cast throws ClassCastException if the host is not a GuanZhuActivity; act is kept from
	 * the first attach onward.
	 */
	public void onAttach(Activity activity) {
		if (act == null) {
			act = (GuanZhuActivity) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// findViews and initListView read v, so the inflate must come first.
		v = inflater.inflate(R.layout.shangjiguanzhu, null);
		options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.ic_empty)
        .showImageOnFail(R.drawable.ic_error)
        .resetViewBeforeLoading(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .considerExifParams(true)
        .displayer(new FadeInBitmapDisplayer(300))
        .build();
		// findViews assigns listView and ptrl, which initListView and autoRefresh then use, so
		// this order is required.
		findViews();
		initListView();
		if (isFirstIn) {
			// Goes through the same onRefresh path as a user pull, so the first page loads via
			// loadData.
			ptrl.autoRefresh();
			isFirstIn = false;
		}
		return v;
	}

	private void initListView() {
		listView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Returning true consumes the long press, so no further long-click
						// handling happens for the rows.
						return true;
					}
				});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}

	protected void findViews() {
		// Inflated with act, so act must already be set by onAttach; this single view backs the
		// call popup for as long as this fragment view lives.
		callview = LayoutInflater.from(act).inflate(R.layout.call_choose, null);
		call_choose = (ListView) callview.findViewById(R.id.login_lt_choose);
		listView = (PullableListView) v.findViewById(R.id.content_view);
		ptrl = ((PullToRefreshLayout) v.findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
				loadData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Read back in the handler to decide whether a failed reply undoes the page
				// increment and which finish call ends the animation.
				isLoadMore = true;
				// page is incremented inside the posted runnable, so it changes on the handler's
				// thread, the same one that reads it in case HandlerCode.SUCCESS. For example, after a
				// refresh (page 1) the first load-more requests page 2.
				handler.post(new Runnable() {
					@Override
					public void run() {
						page++;
						ServiceApi.getUserCollectList(act, handler, act.userId, act.key, "1", page + "");
					}
				});
			}
		});
	}
	/**
	 * Resetting page to 1 makes the SUCCESS branch clear the old rows before adding the reply.
	 */
	private void loadData(){
		page=1;
		ServiceApi.getUserCollectList(act, handler, act.userId, act.key, "1", page + "");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
		// Each of these four ids opens TongYongListActivity with its own flag value, 1 to 4, which
		// the target activity reads as the "flag" extra.
		case R.id.zhongqiqingka:
			Intent intent = new Intent(act,TongYongListActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;

			case R.id.gongchengjixie:
				Intent intent1 = new Intent(act,TongYongListActivity.class);
				intent1.putExtra("flag", 2);
				startActivity(intent1);
				break;

			case R.id.kechenongji:
				Intent intent2 = new Intent(act,TongYongListActivity.class);
				intent2.putExtra("flag", 3);
				startActivity(intent2);
				break;

			case R.id.canpinfenlei:
				Intent intent3 = new Intent(act,TongYongListActivity.class);
				intent3.putExtra("flag", 4);
				startActivity(intent3);
				break;

		}
	}

	/**
	 * A new adapter is set on each call, so the popup lists only the numbers of the row whose call
	 * button was tapped.
	 */
	private void initPhoneList(List<telBean> tels) {
		PhoneAdapter phoneAdapter = new PhoneAdapter(act, tels);
		call_choose.setAdapter(phoneAdapter);
	}

	private void showPopupWindowFromCallPhone() {
		// Set again on every show; it reads the tapped telBean back from the adapter, builds a
		// "tel:" URI and opens the dialer with ACTION_DIAL, which shows the number without placing
		// the call.
		call_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				telBean bean = (telBean) parent.getAdapter().getItem(position);
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + bean.getTel()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				callpopupWindow.dismiss();
			}
		});
		// Created once and then reused, always showing the same callview with its current adapter.
		if (callpopupWindow == null) {
			callpopupWindow = new PopupWindow(callview,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			callpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});

		}
		// Focusable and outside-touchable together let a touch outside the list or the back key
		// close the popup.
		callpopupWindow.setFocusable(true);
		callpopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		callpopupWindow.setBackgroundDrawable(dw);
		WindowManager systemService = (WindowManager) act
				.getSystemService(Context.WINDOW_SERVICE);
		// Anchored on the fragment's root view only to obtain a window token; with MATCH_PARENT
		// size it covers the whole window.
		callpopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	public class MyAdapter extends BaseAdapter {
		CircleImageView imageView;
		Intent intent;
		Uri uri;
		/** 网络请求图片配置 */
	    private DisplayImageOptions options = new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.drawable.ic_empty)
	    .showImageOnFail(R.drawable.ic_error)
	    .resetViewBeforeLoading(true)
	    .cacheOnDisc(true)
	    .bitmapConfig(Bitmap.Config.RGB_565)
	    .considerExifParams(true)
	    .displayer(new FadeInBitmapDisplayer(300))
	    .build();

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
			// Ids are just list positions, so they change when rows are inserted or removed.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(act).inflate(R.layout.wu_liu_item, null);
				holder = new ViewHolder();
				holder.imageView = (CircleImageView) convertView.findViewById(R.id._image);
				holder.item_call = (ImageView) convertView.findViewById(R.id.item_call);
				holder.wuliuName = (TextView) convertView.findViewById(R.id.wuliuName);
				holder.phone_layout = (LinearLayout) convertView.findViewById(R.id.phone_layout);
				holder.item_checkbox = (CheckBox) convertView.findViewById(R.id.item_checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Captured per bind, so the call listener below always refers to the row shown now,
			// not to the row this recycled view showed before.
			final List<telBean> tellist = dataList.get(position).getTellist();

			holder.item_call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tellist != null && tellist.size() > 0) {
						initPhoneList(tellist);
						showPopupWindowFromCallPhone();
					}
				}
			});
			// A recycled row still holds the previous row's number views, so they are cleared
			// before adding new ones.
			holder.phone_layout.removeAllViews();
			holder.wuliuName.setText(dataList.get(position).getName());
			if(tellist!=null&&tellist.size()>0){
				// With more than two numbers only the first two are shown, without margins; with
				// one or two, each gets a 10 px left margin. Example: 3 numbers show numbers 0 and
				// 1; 2 numbers show both, spaced.
				if(tellist.size()>2){
					for(int i=0;i<2;i++){
						TextView pointView = new TextView(act);
						pointView.setText(" "+tellist.get(i).getTel()+" ");
						holder.phone_layout.addView(pointView);
					}
				}else{
					for(int i=0;i<tellist.size();i++){
						TextView pointView = new TextView(act);
						LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						layout.setMargins(10,0,0,0);
						pointView.setLayoutParams(layout);
						pointView.setText(" "+tellist.get(i).getTel()+" ");
						holder.phone_layout.addView(pointView);
					}
				}
			}
			// Any state other than "1", including null, shows the checkbox unchecked. The listener
			// of the row this view showed before is dropped first, so setting the state calls
			// nobody.
			holder.item_checkbox.setOnCheckedChangeListener(null);
			if("1".equals(dataList.get(position).getCollectstate())){
				holder.item_checkbox.setChecked(true);	
			}else{
				holder.item_checkbox.setChecked(false);
			}
			// Attached only after setChecked, so a user toggle sends "1" for checked or "0" for
			// unchecked, together with the row's id and position.
			holder.item_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {					
					if(isChecked){
						wuLiuShouCang("1",dataList.get(position).getId(),position);
					}else{
						wuLiuShouCang("0",dataList.get(position).getId(),position);
					}
				}
			});		
		return convertView;
	}

		class ViewHolder {
			public TextView score_desc_jiangli;
			public TextView liulannum;
			public CircleImageView imageView;
			public ImageView biaoji;
			public CheckBox item_checkbox;
			public ImageView item_call;
			public TextView wuliuName;					
			public LinearLayout phone_layout;
		}
	}


	class ViewHolder {
		public ImageView imageView;
		public TextView home_business_name;
		public TextView home_business_products;
		public TextView home_business_address;
	}

	public class PhoneAdapter extends BaseAdapter {
		List<telBean> items;
		Context context;

		public PhoneAdapter(Context context, List<telBean> tels) {
			this.context = context;
			this.items = tels;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the popup shows no rows instead of failing.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated for each position without reusing convertView; each shows
			// the contact name followed by a colon, with the number beside it.
			View view = LayoutInflater.from(context).inflate(R.layout.phone_item, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView tv = (TextView) view.findViewById(R.id.phoneName);
			name.setText(items.get(position).getName()+":");
			tv.setText(items.get(position).getTel());

			return view;
			
		}

	}

	public void wuLiuShouCang(final String flag,final String logisid,final int position){//物流收藏
		handler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
		
	}

}
