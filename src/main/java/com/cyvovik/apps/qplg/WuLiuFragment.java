/*
 * Shows a paged, pull-to-refresh list of WuLiuBean entries fetched through
 * ServiceApi.getUserCollectList, opens WuLiuInfoActivity for a tapped entry, and offers a popup of
 * phone numbers to dial. Pull-down and pull-up both go through the shared page counter and the
 * handler: a page of 1 replaces dataList, any higher page appends to it, and MyAdapter reads
 * dataList directly. The isRefresh and isLoadMore flags record which gesture started the request,
 * so the reply can close the matching indicator. The call button in each row fills a PhoneAdapter
 * and shows one reused PopupWindow over the fragment's root view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvovik.apps.bean.WuLiuBean;
import cn.cyvovik.apps.bean.WuLiuListBean;
import cn.cyvovik.apps.bean.telBean;
import cn.cyvovik.apps.widget.CircleImageView;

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
import com.cyvovik.apps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WuLiuFragment extends Fragment implements View.OnClickListener{
/**
 * Host activity, cast in onAttach; its userId and key are sent with each list request.
 */
private GuanZhuActivity act;
private View v;
/**
 * Lets onCreateView start the automatic refresh only for the first view this fragment instance
 * creates; a recreated view keeps the existing dataList.
 */
private boolean isFirstIn = true;
private int position = 0;
private ListView call_choose;
/**
 * Inflated once in findViews and handed to the PopupWindow, so call_choose is the list shown
 * inside the popup.
 */
private View callview;
private PopupWindow callpopupWindow;
/**
 * Last parsed reply; every successful page overwrites it.
 */
WuLiuListBean data;
/**
 * Set by the refresh listener and cleared by the handler when the reply arrives, so the handler
 * calls refreshFinish rather than loadmoreFinish.
 */
boolean isRefresh;
boolean isLoadMore;
private PullableListView listView;
private PullToRefreshLayout ptrl;

@Override
public void onAttach(Activity activity) {
    // Only the first attached activity is kept, and the cast throws ClassCastException unless the
    // host is a GuanZhuActivity.
    if (null == act) {
        act = (GuanZhuActivity) activity;
    }
    super.onAttach(activity);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    v = inflater.inflate(R.layout.shangjiguanzhu, null);
    // Fragment-level image options; MyAdapter builds and uses its own copy with the same settings.
    options = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.ic_empty)
    .showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(300)).build();
    // findViews must run first, because initListView sets listeners on the listView it looks up
    // and autoRefresh needs the ptrl it finds.
    this.findViews();
    initListView();
    if(isFirstIn){
    	ptrl.autoRefresh();//自动刷新（可以理解成下拉刷新业务）
    	isFirstIn = false;
    }
    return v;
}
private void initListView() {
	// Returning true consumes a long press, so it is not also handled as a click.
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
				Intent intent = new Intent(act,WuLiuInfoActivity.class);
				// Passes the tapped entry's id to WuLiuInfoActivity as the "id" extra, using the
				// click position as the index into dataList.
				intent.putExtra("id", dataList.get(position).getId());
				startActivity(intent);
			}
		});
		 // The adapter reads dataList live, so the handler only needs notifyDataSetChanged after
		 // changing the list.
		 adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}
protected void findViews() {
    callview = LayoutInflater.from(act).inflate(R.layout.call_choose,null);
    call_choose = (ListView) callview.findViewById(R.id.login_lt_choose);
    listView = (PullableListView) v.findViewById(R.id.content_view);
    ptrl = ((PullToRefreshLayout) v.findViewById(R.id.refresh_view));
	// 刷新监听
	ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Pull-down marks the request as a refresh, and loadData restarts from page 1.
		isRefresh = true;
		loadData();
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isLoadMore = true;
		// The page is incremented inside the posted Runnable, so each pull-up requests the next
		// page. For example, after a refresh at page 1, two pull-ups request pages 2 and 3, and
		// both are appended to dataList.
		handler.post(new Runnable(){
			@Override
			public void run() {
				page++;
				ServiceApi.getUserCollectList(act, handler, act.userId, act.key, "1", page+"");
			}});
		}
	});
}

/**
 * Current page. loadData resets it to 1, and the handler reads it to choose between clearing
 * dataList and appending to it.
 */
private int page = 1;

private void loadData() {
	page = 1;
	ServiceApi.getUserCollectList(act, handler, act.userId, act.key, "1", page+"");
}

@Override
public void onClick(View v) {
	switch (v.getId()) {
		case R.id.zhongqiqingka:
			Intent intent1 = new Intent(act,TongYongListActivity.class);
			intent1.putExtra("flag", 1);
			startActivity(intent1);
			break;
		case R.id.gongchengjixie:
			Intent intent2 = new Intent(act,TongYongListActivity.class);
			intent2.putExtra("flag", 2);
			startActivity(intent2);
			break;
		case R.id.kechenongji:
			Intent intent3 = new Intent(act,TongYongListActivity.class);
			intent3.putExtra("flag", 3);
			startActivity(intent3);
			break;
		case R.id.canpinfenlei:
			Intent intent4= new Intent(act,TongYongListActivity.class);
			intent4.putExtra("flag", 4);
			startActivity(intent4);
			break;
	}
}

/**
 * Renders dataList rows from wu_liu_item, reusing views through the ViewHolder kept in each row's
 * tag.
 */
public class MyAdapter extends BaseAdapter {
	Intent intent;
	Uri uri;
	CircleImageView imageView;
	class ViewHolder {
		public ImageView imageView;
		public TextView wuliuName;
		public LinearLayout phone_layout;
		public ImageView item_call;
		public CheckBox item_checkbox;
		public ImageView biaoji;
		public TextView liulannum;
		public TextView score_desc_jiangli;
	}

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.ic_empty)
	.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
	.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
	.considerExifParams(true)
	.displayer(new FadeInBitmapDisplayer(300)).build();

public int getCount() {
	return dataList.size();
}

public Object getItem(int position) {
	return dataList.get(position);
}

public long getItemId(int position) {
	return position;
}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated only when the list has no view to recycle; only imageView, item_call
		// and wuliuName are bound to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.wu_liu_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id._image);
			holder.item_call = (ImageView)convertView.findViewById(R.id.item_call);
			holder.wuliuName = (TextView)convertView.findViewById(R.id.wuliuName);
		convertView.setTag(holder);
		} 
		else {
		holder = (ViewHolder) convertView.getTag();
		}
		// The image load is skipped for a null logo. Otherwise resetViewBeforeLoading in options
		// clears a recycled row's old image before the new one loads.
		if(dataList.get(position).getLogos()!=null ){
		ImageLoader.getInstance().displayImage(dataList.get(position).getLogos(), holder.imageView, options, new SimpleImageLoadingListener() {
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
		// Captured as final so the click listener uses this row's numbers.
		final List<telBean> tellist = dataList.get(position).getTellist();
		holder.item_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh list is built on each tap, so repeated taps do not stack entries. The
				// tellist entries come first, then one fixed-label entry each for a non-empty
				// getZongphone and getFenphone; for example, two tellist entries plus a non-empty
				// getZongphone give three rows.
				List<telBean> dialList = new ArrayList<telBean>();
				if (tellist != null) {
					for (telBean tel:tellist) {
						dialList.add(tel);
					}
				}
				if(StringUtil.isNullOrEmpty(dataList.get(position).getZongphone())==false){
					telBean tel = new telBean();
					tel.setName("总部");
					tel.setTel(dataList.get(position).getZongphone());
					dialList.add(tel);
				}
				if(StringUtil.isNullOrEmpty(dataList.get(position).getFenphone())==false){
					telBean tel = new telBean();
					tel.setName("分部");
					tel.setTel(dataList.get(position).getFenphone());
					dialList.add(tel);
				}
				// The popup is shown only when at least one number was collected.
				if(dialList!=null && dialList.size()>0){
					initPhoneList(dialList);
					showPopupWindowFromCallPhone();
				}
			}
		});
		holder.wuliuName.setText(dataList.get(position).getName());
		return convertView;
	}
}
	List<String> list = new ArrayList<String>();

//拨打电话popwindow
private void initPhoneList(List<telBean> tels) {
	// A new PhoneAdapter on each tap replaces the previous popup contents.
	PhoneAdapter phoneAdapter = new PhoneAdapter(act,tels);
	call_choose.setAdapter(phoneAdapter);
}
private void showPopupWindowFromCallPhone() {
	// The listener is set again on every show. It reads the tapped telBean from the adapter, opens
	// the dialer with a tel: URI (ACTION_DIAL does not place the call itself) and then closes the
	// popup.
	call_choose.setOnItemClickListener(new AdapterView.OnItemClickListener () {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			telBean bean = (telBean) parent.getAdapter().getItem(position);
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+bean.getTel()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			callpopupWindow.dismiss();
		}
	}); 
	// The PopupWindow is built once around callview and reused on later taps.
	if(null==callpopupWindow){
	// 设置PopupWindow的View
	callpopupWindow = new PopupWindow(callview, ViewGroup.LayoutParams.FILL_PARENT,
	ViewGroup.LayoutParams.FILL_PARENT);
		callpopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
		}
		});
	}
		// Focusable and outside-touchable with a background set, so a touch outside the popup or
		// the back key dismisses it; the ARGB colour is a translucent black that dims the screen
		// behind it.
		callpopupWindow.setFocusable(true);
		callpopupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		callpopupWindow.setBackgroundDrawable(dw);
		WindowManager wm = (WindowManager) act
		.getSystemService(Context.WINDOW_SERVICE);
		// Centres the full-screen popup in the window that holds the fragment's root view v.
		callpopupWindow.showAtLocation(v , Gravity.CENTER, 0, 0);
	}

class ViewHolder {
	public ImageView imageView;
	public TextView home_business_name;
	public TextView home_business_address;
	public TextView home_business_products;
	}

	/**
	 * Lists the name and number of each telBean; getCount treats a null list as empty.
	 */
	public class PhoneAdapter extends BaseAdapter {
	List<telBean> items;
	Context context;
	public PhoneAdapter(Context context,List<telBean> tels) {
	this.context = context;
	this.items = tels;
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
		// Inflates a fresh row on each call and ignores convertView.
		convertView = LayoutInflater.from(context).inflate(R.layout.phone_item, null);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView tv = (TextView) convertView.findViewById(R.id.phoneName);
		// The name is shown with a trailing colon, then the number in its own view.
		name.setText(items.get(position).getName()+":");
		tv.setText(items.get(position).getTel());
	return convertView;
	}
}
	//初始化图片
	private DisplayImageOptions options;
	boolean isLoadFirst = true;
	boolean flag = false;
private MyAdapter adapter;
List<WuLiuBean> dataList = new ArrayList<WuLiuBean>();
/**
 * Default-constructed, so handleMessage runs on the looper of the thread that builds the fragment.
 * HandlerCode.SUCCESS carries a page reply as JSON text in msg.obj, and 1001 carries a reply that
 * flips the collectstate of the row at index msg.arg2.
 */
public Handler handler = new Handler() {
	 @Override
     public void handleMessage(Message msg) {
         switch (msg.what) {
             case HandlerCode.SUCCESS:
     			try {
    				JSONObject json = new JSONObject((String) msg.obj);
    				// Only a ret of "0" changes dataList; any other ret shows the msg text in a
    				// toast. Page 1 clears the list first so a refresh replaces it, while higher
    				// pages append, and an empty or missing wuliulist leaves it as it is.
    				if (json.getString("ret").equals("0")) {
    					data = JsonUtils.getGson().fromJson((String) msg.obj, WuLiuListBean.class);
    						if(page==1)
    							dataList.clear();
    						if (data != null && data.getWuliulist()!= null
    							&& data.getWuliulist().size() > 0) {
    						dataList.addAll(data.getWuliulist());
    					}
    				}else {
    						Toast.makeText(act, json.getString("msg"), Toast.LENGTH_LONG).show();
    				}
    				//隐藏上拉或刷新
    				if (isRefresh) {
    					// The pull-down indicator is closed with SUCCEED even when ret was not
    					// "0"; a load-more reply closes the pull-up indicator instead.
    					isRefresh = false;
    					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
    				} else if (isLoadMore) {
    					isLoadMore = false;
    					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    				}
    				//更新listview
    					adapter.notifyDataSetChanged();
     			}catch (JSONException e) {
     					e.printStackTrace();
     				}
     			break;
             case 1001:
                 //数据加载成功直接更新UI
             	try {
             		JSONObject json = new JSONObject((String) msg.obj);
             		if (json.getString("ret").equals("0")) {
             			Toast.makeText(act, json.getString("msg"), Toast.LENGTH_LONG).show();
             			// Flips collectstate so that "0" becomes "1" and any other value becomes
             			// "0"; msg.arg2 must be a valid index into dataList.
             			if("0".equals(dataList.get(msg.arg2).getCollectstate()))
             				dataList.get(msg.arg2).setCollectstate("1");
             			else
             				dataList.get(msg.arg2).setCollectstate("0");
             			adapter.notifyDataSetChanged();
         			}else {
         				Toast.makeText(act, json.getString("msg"), Toast.LENGTH_LONG).show();
         			}
             	} catch (JSONException e) {
             		e.printStackTrace();
             }
 			break;
         }
 	}
};
public void wuLiuShouCang(final String flag ,final String logisid,final int position) {
	handler.post(new Runnable(){
		@Override
		public void run() {
		}});
}
}
