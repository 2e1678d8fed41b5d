/*
 * Shows a paged, pull-to-refresh list of WuLiuBean entries taken from the collectlist of a
 * WuLiuSouCangBean reply, fetched through ServiceApi.getUserCollectList. Pull-down resets the
 * shared page to 1, and the handler then replaces dataList; pull-up advances the page, and the
 * handler appends the reply. The isRefresh and isLoadMore flags tell the handler which pull
 * indicator to close, and MyAdapter renders dataList directly with alternating row colours.
 */
package com.cyvovik.apps.qplg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyvovik.apps.bean.WuLiuBean;
import cn.cyvovik.apps.bean.WuLiuSouCangBean;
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

public class WuLiuFragment1 extends Fragment implements View.OnClickListener{
/**
 * Host activity from onAttach; supplies userId and key for each request.
 */
private GuanZhuActivity act;
private View v;
/**
 * Makes the automatic refresh run only for the first view this fragment instance creates.
 */
private boolean isFirstIn = true;
private int position = 0;
/**
 * Last parsed reply, replaced on each successful page.
 */
WuLiuSouCangBean data;
boolean isRefresh;
boolean isLoadMore;
private PullableListView listView;
private PullToRefreshLayout ptrl;

@Override
public void onAttach(Activity activity) {
    // Keeps the first attached activity; the cast requires a GuanZhuActivity host.
    if (null == act) {
        act = (GuanZhuActivity) activity;
    }
    super.onAttach(activity);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    v = inflater.inflate(R.layout.shangjiguanzhu, null);
    options = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.ic_empty)
    .showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(300)).build();
    // findViews must run before initListView and autoRefresh, which both use views it looks up.
    this.findViews();
    initListView();
    if(isFirstIn){
    	ptrl.autoRefresh();//自动刷新（可以理解成下拉刷新业务）
    	isFirstIn = false;
    }
    return v;
}
private void initListView() {
	// Long presses are consumed, and item taps are accepted but do nothing.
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
			}
		});
		 adapter = new MyAdapter();
		listView.setAdapter(adapter);
	}
protected void findViews() {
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
		// The page is incremented inside the posted Runnable, so each pull-up requests the next
		// page. After a refresh at page 1, two pull-ups request 2 and then 3, and both are
		// appended.
		isLoadMore = true;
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
 * Current page, read by the handler to choose between clearing and appending.
 */
private int page = 1;

private void loadData() {
	page = 1;
	ServiceApi.getUserCollectList(act, handler, act.userId, act.key, "1", page+"");
}

@Override
public void onClick(View v) {
	// The four ids each open TongYongListActivity with a flag from 1 to 4; other views are
	// ignored.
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
 * Binds dataList rows from wuliu_item, recycling views through the ViewHolder stored in the tag;
 * only wuliuName and item_checkbox are looked up.
 */
public class MyAdapter extends BaseAdapter {
	Intent intent;
	Uri uri;
	CircleImageView imageView;
	class ViewHolder {
		public CircleImageView imageView;
		public TextView wuliuName;
		public CheckBox item_checkbox;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.wuliu_item, null);
			holder = new ViewHolder();
			holder.wuliuName = (TextView)convertView.findViewById(R.id.wuliuName);
			holder.item_checkbox = (CheckBox)convertView.findViewById(R.id.item_checkbox);
		convertView.setTag(holder);
		} 
		else {
		holder = (ViewHolder) convertView.getTag();
		}
		holder.wuliuName.setText(dataList.get(position).getName());
		// Even positions get white and odd ones f3f3f3, so rows 0, 2 and 4 are white. Setting the
		// colour on every bind stops a recycled view from keeping its old colour.
		if(position%2==0){
			holder.wuliuName.setBackgroundColor(getResources().getColor(R.color.white));
		}else{
			holder.wuliuName.setBackgroundColor(getResources().getColor(R.color.f3f3f3));
		}
		return convertView;
}
}

class ViewHolder {
	public ImageView imageView;
	public TextView home_business_name;
	public TextView home_business_address;
	public TextView home_business_products;
	}
	//初始化图片
	private DisplayImageOptions options;
	boolean isLoadFirst = true;
	boolean flag = false;
	List<String> list = new ArrayList<String>();
private MyAdapter adapter;
List<WuLiuBean> dataList = new ArrayList<WuLiuBean>();
/**
 * Default-constructed, so handleMessage runs on the looper of the thread that builds the fragment.
 * Only HandlerCode.SUCCESS is handled, with the reply's JSON text in msg.obj.
 */
public Handler handler = new Handler() {
	 @Override
     public void handleMessage(Message msg) {
         switch (msg.what) {
             case HandlerCode.SUCCESS:
     			try {
    				JSONObject json = new JSONObject((String) msg.obj);
    				// A ret of "0" updates dataList: it is cleared first when page is 1, then a
    				// non-empty collectlist is appended. Any other ret shows msg in a toast.
    				if (json.getString("ret").equals("0")) {
    					data = JsonUtils.getGson().fromJson((String) msg.obj, WuLiuSouCangBean.class);
    						if(page==1)
    							dataList.clear();
    						if (data != null && data.getCollectlist()!= null
    							&& data.getCollectlist().size() > 0) {
    						dataList.addAll(data.getCollectlist());
    					}
    				}else {
    						Toast.makeText(act, json.getString("msg"), Toast.LENGTH_LONG).show();
    				}
    				//隐藏上拉或刷新
    				if (isRefresh) {
    					// The indicator is closed as SUCCEED even when ret was not "0".
    					isRefresh = false;
    					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
    				} else if (isLoadMore) {
    					isLoadMore = false;
    					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    				}
    				//更新listview
    					adapter.notifyDataSetChanged();
     			}catch (JSONException e) {
     					// A JSONException skips resetting the flags, closing the indicator and
     					// updating the list; the exception is only printed.
     					e.printStackTrace();
     				}
     			break;
         }
 	}
};


}
