/*
 * Shows the favourites screen: a title bar over a pull-to-refresh list. onCreate wires the refresh
 * layout so that pulling down sets isRefresh and pulling up sets isLoadMore, then findViews sets
 * up the title bar. A SUCCESS message arriving through the shared handler is first checked as JSON
 * and then converted with Gson into data.
 */
package com.cyvovik.apps.qplg;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import cn.cyvovik.apps.bean.TongYongDataBean;
import cn.cyvovik.apps.widget.MyTitleView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WoDeSouCangActivity extends BaseActivity implements View.OnClickListener{
	
	private MyTitleView mMyTitleView;
	
	/**
	 * Set to true when the user pulls down to refresh.
	 */
	boolean  isRefresh;
	
	private TongYongDataBean data;
	
	// 记录是 刷新 or 加载更多 即可
	private boolean isLoadMore;
	
	private PullToRefreshLayout ptrl;
	private PullableListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodesoucang);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				isRefresh = true;
			}
			
			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				isLoadMore = true;
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
					}
				});
			}
		});
		listView = ((PullableListView) findViewById(R.id.content_view));
		
		// findViews runs after setContentView because it looks up the title view in this layout.
		findViews();
	}

	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				// The JSONObject is built only to reject text that is not a JSON object; on
				// JSONException, data keeps its previous value.
				JSONObject jsonObject = new JSONObject((String) msg.obj);
				data = JsonUtils.getGson().fromJson((String) msg.obj, TongYongDataBean.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		}
		
	};

	
	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.GONE);
		mMyTitleView.setTitle("我的收藏");
	}
	
	@Override
	protected void setListeners() {
		
	};
	
	
	@Override
	public void onClick(View v) {
		
	}
}
