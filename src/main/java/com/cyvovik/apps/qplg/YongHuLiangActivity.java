/*
 * Shows a paged list of user nicknames from the server, filtered by a trimmed search term and
 * optional province, city and area codes, with pull-to-refresh and load-more. onCreate builds a
 * province → city → area tree from local Db tables, or asks the server for region codes when any
 * table is empty, then starts the first refresh. Both loadData and onLoadMore send
 * ServiceApi.getUserAmount with the shared fields pageNum, provincecode, citycode, areacode and
 * searchname, and handleMsg turns each reply into rows in yonghuAll and finishes the pull gesture.
 * Three dropdown lists under title text buttons pick the region codes, with onePosition and
 * twoPosition tying each lower list to the row chosen above it. A separate panel of three wheels
 * cascades provinces to cities to areas through onChanged.
 */
package com.cyvovik.apps.qplg;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.CityBean;
import cn.cyvovik.apps.bean.ProvinceBean;
import cn.cyvovik.apps.bean.Yonghuliang;
import cn.cyvovik.apps.bean.YouHuLiangBean;
import cn.cyvovik.apps.widget.CircleImageView;
import cn.cyvovik.apps.widget.MyTitleView;
import cn.cyvovik.apps.widget.NoScrollGridView;
import cn.trinea.android.common.util.ToastUtils;
import cn.trinea.android.common.util.ViewUtils;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;
import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.qplg.sql.Db;
import com.cyvovik.apps.utils.AppManager;
import com.cyvovik.apps.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AreaWheelAdapter;
import kankan.wheel.widget.adapters.CityWheelAdapter;
import kankan.wheel.widget.adapters.ProviceWheelAdapter;
import kankan.wheel.widget.adapters.QuSearchMoreAdapter;
import kankan.wheel.widget.adapters.ShengSearchMoreAdapter;
import kankan.wheel.widget.adapters.ShiSearchMoreAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnWheelChangedListener for the three address wheels, and RightBtnListener so the
 * title bar's right button opens the wheel panel quyuxuanze.
 */
public class YongHuLiangActivity extends BaseActivity implements
		OnWheelChangedListener, MyTitleView.RightBtnListener {

	/**
	 * 三个地址滚轮
	 */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Button mBtnConfirm;
	private MyTitleView mMyTitleView;
	/**
	 * 地区选择
	 */
	private LinearLayout quyuxuanze;
	private ImageView btn_search;
	private EditText home_et_search;
	private PullableListView listView;
	private MyAdapter adapter;
	/**
	 * isLoadMore and isRefresh mark which gesture started the pending request, so handleMsg
	 * finishes the matching one; it clears refresh first if both are set.
	 */
	private boolean isLoadMore;
	boolean isRefresh;
	/**
	 * Re-read from the edit box and trimmed just before each request, so typed text takes effect
	 * only on the next search, refresh or load-more.
	 */
	String searchname = "";
	/**
	 * Rows behind MyAdapter: a page-1 reply clears it, and each successful reply appends its page.
	 */
	List<Yonghuliang> yonghuAll = new ArrayList<Yonghuliang>();
	private ListView yonghuliang_listview;
	/**
	 * Tree built in onCreate, where each province holds its cities and each city its areas; row
	 * indexes in the dropdowns and wheels are indexes into this list.
	 */
	private List<ProvinceBean> provinceList;
	/**
	 * The region codes start empty and are sent as they are; dropdown picks set them, and a
	 * province without cities resets the lower two to empty.
	 */
	String provincecode = "";
	String citycode = "";
	String areacode = "";
	/**
	 * 1-based page sent as a string; refresh and search reset it to 1, and load-more adds 1.
	 */
	int pageNum = 1;
	private PullToRefreshLayout ptrl;
	/**
	 * Cleared before the first autoRefresh so that call happens only once for this instance.
	 */
	boolean isLoadFirst = true;
	private TextView titleTextbtn1;
	private TextView titleTextbtn2;
	private TextView titleTextbtn3;
	/**
	 * Whether each dropdown list is open; MyOnclickListener toggles on these, and an item click
	 * sets its own flag back to false as it hides the list.
	 */
	private boolean onelistview;
	public boolean twolistview;
	private ListView listViewonelist;
	private ListView listViewtwolist;
	private ListView listViewthreelist;
	private boolean threelistview;
	private ShengSearchMoreAdapter shengAdapter;
	private ShiSearchMoreAdapter shiAdapter;
	private QuSearchMoreAdapter quAdapter;
	/**
	 * The most recent successful user-page reply parsed by Gson.
	 */
	private YouHuLiangBean data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yonghuliang);
		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				pageNum = 1;
				isRefresh = true;
				loadData();
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Example: after page 1 has loaded, a pull-up sends "2", and since pageNum is no
				// longer 1 the reply is appended rather than replacing the list.
				pageNum++;
				isLoadMore = true;
				// Same request as loadData with the increased page, posted to handler so it runs
				// as a later message after this callback returns.
				handler.post(new Runnable() {
					@Override
					public void run() {
						searchname = home_et_search.getText().toString().trim();
						ServiceApi.getUserAmount(YongHuLiangActivity.this,
								handler, loginJson.getUsermsg().getUserid(),
								loginJson.getUsermsg().getSafekey(), pageNum
										+ "", provincecode, citycode, areacode,
								searchname);
					}
				});
			}
		});
		listView = (PullableListView) findViewById(R.id.content_view);

		// findViews attaches MyAdapter to listView, so listView must be found before this call.
		findViews();

		List<CityBean> cityList = Db.findAll(this,
				CityBean.class);
		List<AreaBean> areaList = Db.findAll(this,
				AreaBean.class);
		provinceList = Db.findAll(this, ProvinceBean.class);
		if (cityList.size() != 0 && areaList.size() != 0 && provinceList.size() != 0) {

			// Links by code: a city joins the province whose code equals its provincecode, and an
			// area joins the city whose code equals its citycode. Because this appends to
			// getCityList and getAreaList, running it twice on the same lists would add each entry
			// again.
			for (ProvinceBean pro : provinceList) {
				for (CityBean city : cityList) {
					if (city.getProvincecode().equals(pro.getCode())) {
						pro.getCityList().add(city);
						for (AreaBean area : areaList) {
							if (city.getCode().equals(area.getCitycode())) {
								city.getAreaList().add(area);
							}
						}
					}
				}
			}
			dismissProgressDialog();
			if (provinceList != null) {
				// The province dropdown gets its adapter only here, so when the tables are empty
				// shengAdapter stays null and the province button never opens its list.
				shengAdapter = new ShengSearchMoreAdapter(this, provinceList,
						R.layout.shop_list2_item);
				listViewonelist.setAdapter(shengAdapter);
				titleTextbtn1.setText("省");
			}

		} else {
			// Any empty table sends a region-code request instead; its reply reaches handleMsg
			// with a provinceList key.
			handler.post(new Runnable() {
				@Override
				public void run() {
					ServiceApi.getProvinceCityAreaCode(
							YongHuLiangActivity.this, handler);
				}
			});
		}
		setListeners();
		if (isLoadFirst) {
			isLoadFirst = false;
			// Starts the first refresh through ptrl so page 1 loads by the same path as a pull.
			ptrl.autoRefresh();
		}
	}

	/**
	 * 设置省市区数据
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ProviceWheelAdapter(this, provinceList));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
	}

	/**
	 * Uses the current pageNum and region codes; callers set pageNum and the gesture flag before
	 * calling.
	 */
	private void loadData() {
		searchname = home_et_search.getText().toString().trim();
		ServiceApi.getUserAmount(this, handler, loginJson.getUsermsg()
				.getUserid(), loginJson.getUsermsg().getSafekey(), pageNum + "",
				provincecode, citycode, areacode, searchname);
	}

	/**
	 * 根据当前的省更新市WheelView的信息
	 */
	private void updateCities() {
		// Rebuilds the city wheel for the province under the province wheel; with cities it
		// selects city 0 and cascades to updateAreas. With none, the city wheel gets an empty
		// adapter and the area wheel keeps its old one.
		int pCurrent = mViewProvince.getCurrentItem();
		mViewCity.setViewAdapter(new CityWheelAdapter<CityBean>(this,
				provinceList.get(pCurrent).getCityList()));
		if (provinceList.get(pCurrent).getCityList().size() > 0) {
			mViewCity.setCurrentItem(0);
			updateAreas();
		}
	}

	/**
	 * 根据当前的市，更新区WheelView的信息
	 */
	private void updateAreas() {
		// Reads the area list of the city under the city wheel; a province without cities, or a
		// city without areas, gets an empty adapter rather than none. The println lines log the
		// counts and indexes to standard output.
		int cCurrent = mViewCity.getCurrentItem();
		System.out.println("省多少个" + provinceList.size() + "======="
				+ mViewProvince.getCurrentItem());
		System.out.println("多少个市区"
				+ provinceList.get(mViewProvince.getCurrentItem()).getCityList()
						.size() + "=====" + cCurrent);
		if (provinceList.get(mViewProvince.getCurrentItem()).getCityList()
				.size() > 0) {
			List<AreaBean> areaList = provinceList
					.get(mViewProvince.getCurrentItem()).getCityList()
					.get(cCurrent).getAreaList();
			if (areaList.size() > 0) {
				mViewDistrict.setViewAdapter(new AreaWheelAdapter<AreaBean>(this, areaList));

				// A new city always starts on its first area.
				mViewDistrict.setCurrentItem(0);
			} else {
				List<AreaBean> emptyAreaList = new ArrayList<AreaBean>();
				mViewDistrict.setViewAdapter(new AreaWheelAdapter<AreaBean>(this, emptyAreaList));
			}
		} else {
			List<AreaBean> emptyAreaList = new ArrayList<AreaBean>();
			mViewDistrict.setViewAdapter(new AreaWheelAdapter<AreaBean>(this, emptyAreaList));
		}

	}

	/**
	 * Only HandlerCode.SUCCESS is acted on; any other message code is ignored here.
	 */
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			try {
				JSONObject json = new JSONObject((String) msg.obj);
				// The region codes asked for while the region tables are empty come back here as
				// well; they are no page of users, so they leave the list alone.
				if (json.has("provinceList")) {
					break;
				}
				// A page-1 reply clears the old rows before anything else, so a refresh or search
				// replaces the list. This runs before ret is checked, so a page-1 error reply also
				// leaves the list empty.
				if (pageNum == 1) {
					yonghuAll.clear();
					adapter.notifyDataSetChanged();
				}
				// Only ret "0" is parsed into rows; any other value shows the server's msg as a
				// toast.
				if (json.getString("ret").equals("0")) {
					data = JsonUtils.getGson().fromJson((String) msg.obj,
							YouHuLiangBean.class);
					// The title shows the server's total, not the number of rows loaded so far.
					mMyTitleView.setTitle("用户量：" + data.getTotal());
					if (data != null && data.getList().size() > 0) {
						// An empty page adds nothing, but the gesture below still finishes as
						// SUCCEED.
						yonghuAll.addAll(data.getList());
						adapter.notifyDataSetChanged();
					}
				} else {
					showToastMsg(json.getString("msg"));
				}
				if (isRefresh) {
					isRefresh = false;
					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				} else if (isLoadMore) {
					isLoadMore = false;
					ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
			} catch (JSONException e) {
				// Invalid JSON or a missing ret or msg key ends here and finishes the gesture as
				// FAIL; for page 1 the rows may already have been cleared.
				e.printStackTrace();
				if (isRefresh) {
					isRefresh = false;
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
				} else if (isLoadMore) {
					isLoadMore = false;
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
			break;
		}
	}

	@Override
	protected void findViews() {
		mMyTitleView = (MyTitleView) findViewById(R.id.top_title);
		mMyTitleView.setVisibility(View.VISIBLE);
		mMyTitleView.setLeftButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightButtonVisibility(View.VISIBLE);
		mMyTitleView.setRightText("区域选择");
		mMyTitleView.setTitle("用户量");
		// Wires the right button to onRightBtnClick, which shows the wheel panel.
		mMyTitleView.setRightBtnListener(this);

		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		mViewDistrict = (WheelView) findViewById(R.id.id_district);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		quyuxuanze = (LinearLayout) findViewById(R.id.quyuxuanze);
		home_et_search = (EditText) findViewById(R.id.home_et_search);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// 选择省，选择市，选择区 相关
		titleTextbtn1 = (TextView) findViewById(R.id.title_textbtn1);
		titleTextbtn2 = (TextView) findViewById(R.id.title_textbtn2);
		titleTextbtn3 = (TextView) findViewById(R.id.title_textbtn3);
		listViewonelist = (ListView) findViewById(R.id.list_onelist);
		listViewtwolist = (ListView) findViewById(R.id.list_twolist);
		listViewthreelist = (ListView) findViewById(R.id.list_threelist);

	}

	@Override
	protected void setListeners() {
		MyOnclickListener titleListener = new MyOnclickListener();
		titleTextbtn1.setOnClickListener(titleListener);
		titleTextbtn2.setOnClickListener(titleListener);
		titleTextbtn3.setOnClickListener(titleListener);

		// Picking a province selects the first city of that province and that city's first area,
		// or clears the city and area (code, label and list) where there is none. This overwrites
		// citycode and areacode so they belong to the new province.
		listViewonelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onelistview = false;
				// Kept so later city and area clicks index into this province's lists.
				onePosition = position;
				provincecode = provinceList.get(position).getCode();
				shengAdapter.setSelectItem(onePosition);
				// The down arrow marks the list as closed again.
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down_black);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleTextbtn1.setCompoundDrawables(null, null, drawable, null);
				titleTextbtn1.setText(provinceList.get(position).getName());
				listViewonelist.setVisibility(View.GONE);
				if (provinceList.get(position).getCityList() != null
						&& provinceList.get(position).getCityList().size() > 0) {
					shiAdapter = new ShiSearchMoreAdapter(
							YongHuLiangActivity.this, provinceList.get(position)
									.getCityList(), R.layout.shop_list2_item);
					listViewtwolist.setAdapter(shiAdapter);
					shiAdapter.setSelectItem(0);
					titleTextbtn2.setText(provinceList.get(position)
							.getCityList().get(0).getName());
					// onePosition equals position here, since it was just set.
					citycode = provinceList.get(onePosition).getCityList()
							.get(0).getCode();
					// Reset so that an area click before any city click indexes this province's
					// first city.
					twoPosition = 0;
					if (provinceList.get(position).getCityList().get(0) != null
							&& provinceList.get(position).getCityList().get(0)
									.getAreaList() != null
							&& provinceList.get(position).getCityList().get(0)
									.getAreaList().size() > 0) {
						quAdapter = new QuSearchMoreAdapter(
								YongHuLiangActivity.this, provinceList
										.get(position).getCityList().get(0)
										.getAreaList(), R.layout.shop_list2_item);
						listViewthreelist.setAdapter(quAdapter);
						quAdapter.setSelectItem(0);
						areacode = provinceList.get(onePosition).getCityList()
								.get(0).getAreaList().get(0).getCode();
						titleTextbtn3.setText(provinceList.get(position)
								.getCityList().get(0).getAreaList().get(0)
								.getName());

					} else {
						// A null quAdapter makes the area button only close its list, through the
						// check on quAdapter in MyOnclickListener.
						quAdapter = null;
						areacode = "";
						titleTextbtn3.setText("区");
					}
				} else {
					shiAdapter = null;
					quAdapter = null;
					citycode = "";
					areacode = "";
					titleTextbtn2.setText("市");
					titleTextbtn3.setText("区");
				}
			}
		});
		// This list only has an adapter after a province has been picked, so onePosition is a
		// valid index here. Picking a city resets the area to its first entry, or clears it when
		// the city has none.
		listViewtwolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				twolistview = false;
				twoPosition = position;
				// Indexes into the province picked last, through onePosition.
				citycode = provinceList.get(onePosition).getCityList()
						.get(twoPosition).getCode();
				shiAdapter.setSelectItem(position);
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down_black);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleTextbtn2.setCompoundDrawables(null, null, drawable, null);
				titleTextbtn2.setText(provinceList.get(onePosition)
						.getCityList().get(twoPosition).getName());
				listViewtwolist.setVisibility(View.GONE);
				if (provinceList.get(onePosition).getCityList().get(position) != null
						&& provinceList.get(onePosition).getCityList()
								.get(position).getAreaList() != null
						&& provinceList.get(onePosition).getCityList()
								.get(position).getAreaList().size() > 0) {
					quAdapter = new QuSearchMoreAdapter(
							YongHuLiangActivity.this, provinceList
									.get(onePosition).getCityList()
									.get(position).getAreaList(),
							R.layout.shop_list2_item);
					listViewthreelist.setAdapter(quAdapter);
					areacode = provinceList.get(onePosition).getCityList()
							.get(twoPosition).getAreaList().get(0)
							.getCode();
					quAdapter.setSelectItem(0);
					titleTextbtn3.setText(provinceList.get(onePosition)
							.getCityList().get(position).getAreaList().get(0)
							.getName());
				} else {
					quAdapter = null;
					areacode = "";
					titleTextbtn3.setText("区");
				}
			}
		});
		listViewthreelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				threelistview = false;
				threePosition = position;
				// The area code comes from the last province and city picks; threePosition is
				// stored, but the highlight uses position.
				areacode = provinceList.get(onePosition).getCityList()
						.get(twoPosition).getAreaList().get(position).getCode();
				quAdapter.setSelectItem(position);
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down_black);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleTextbtn3.setCompoundDrawables(null, null, drawable, null);
				titleTextbtn3.setText(provinceList.get(onePosition)
						.getCityList().get(twoPosition).getAreaList()
						.get(position).getName());
				listViewthreelist.setVisibility(View.GONE);
			}
		});
		// Search restarts at page 1 and reuses the refresh flag, so handleMsg ends it with
		// refreshFinish.
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pageNum = 1;
				isRefresh = true;
				loadData();
			}
		});

		// All three wheels report to onChanged; only province and city changes cascade.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides the wheel panel that onRightBtnClick opened.
				quyuxuanze.setVisibility(View.GONE);
				if (provinceList.get(mViewProvince.getCurrentItem()).getCityList().size() > 0) {
					List<AreaBean> areaList = provinceList
							.get(mViewProvince.getCurrentItem())
							.getCityList().get(mViewCity.getCurrentItem()).getAreaList();
					if (areaList.size() > 0) {
						provinceList.get(mViewProvince.getCurrentItem())
								.getName();
						provinceList.get(mViewProvince.getCurrentItem())
								.getCityList().get(mViewCity.getCurrentItem())
								.getName();
						provinceList.get(mViewProvince.getCurrentItem())
								.getCityList().get(mViewCity.getCurrentItem())
								.getAreaList().get(mViewDistrict.getCurrentItem())
								.getName();
					} else {
						provinceList.get(mViewProvince.getCurrentItem())
								.getName();
						provinceList.get(mViewProvince.getCurrentItem())
								.getCityList().get(mViewCity.getCurrentItem())
								.getName();
					}
				}
			}
		});
	}

	/**
	 * A province change rebuilds cities and, through updateCities, areas; a city change rebuilds
	 * only areas; an area change needs nothing.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		}
	}

	/**
	 * One row per yonghuAll entry showing its nickname; notifyDataSetChanged in handleMsg
	 * refreshes it after each change to yonghuAll.
	 */
	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return yonghuAll.size();
		}

		@Override
		public Object getItem(int position) {
			return yonghuAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is its position in yonghuAll.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			MyAdapter.ViewHolder vh = null;
			// Inflates a row only when there is no recycled view and caches its text view in the
			// tag, so reused rows skip findViewById.
			if (view == null) {
				vh = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.yonghuliang_item,
						null);
				vh.text_Name = (TextView) view.findViewById(R.id.text_Name);
				view.setTag(vh);
			} else {
				vh = (MyAdapter.ViewHolder) view.getTag();
			}
			// Colour is set on every call because recycled rows keep their old background; even
			// rows are white and odd rows f3f3f3, so row 3 gets f3f3f3.
			if (position % 2 == 0) {
				vh.text_Name.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				vh.text_Name.setBackgroundColor(getResources().getColor(
						R.color.f3f3f3));
			}
			vh.text_Name.setText(yonghuAll.get(position).getNickname());
			return view;
		}

		/**
		 * getView assigns only text_Name; the other fields stay null.
		 */
		class ViewHolder {
			public LinearLayout item_zan;
			public ImageView iv_dianzan;
			public TextView dianzan;
			public TextView addtime;
			public TextView titleName;
			public CircleImageView userPic;
			public TextView neirong;
			public TextView pinglungeshu;
			public TextView usernickname;
			public TextView usernickname2;
			public TextView content2;
			public LinearLayout pinglun2;
			public TextView usernickname1;
			public TextView content1;
			public LinearLayout pinglun1;
			public TextView qtpinglun;
			public NoScrollGridView gridview;
			public TextView score_desc;
			public ImageView iv_view;
			public FrameLayout item_gengduo;
			public TextView score_desc_jiangli;
			public FrameLayout pinglun_fl;
			public TextView text_Name;
		}
	}

	/**
	 * Shared by the three title buttons: each block opens the clicked dropdown if it is closed and
	 * closes every other one, so at most one list is visible after any click.
	 */
	private class MyOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			Drawable drawable;
			if (id == R.id.title_textbtn1) {
				// The province list has shengAdapter only when the region tables were filled.
				if (!onelistview && shengAdapter != null) {
					drawable = getResources().getDrawable(
							R.drawable.ic_arrow_up_black);
					listViewonelist.setVisibility(View.VISIBLE);
					// Highlights the current province again; onePosition is -1 until one is
					// picked.
					shengAdapter.setSelectItem(onePosition);
					shengAdapter.notifyDataSetChanged();
					onelistview = true;
				} else {
					drawable = getResources().getDrawable(
							R.drawable.ic_arrow_down_black);
					listViewonelist.setVisibility(View.GONE);
					onelistview = false;
				}
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleTextbtn1
						.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources()
						.getDrawable(R.drawable.ic_arrow_down_black);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleTextbtn1
						.setCompoundDrawables(null, null, drawable, null);
				listViewonelist.setVisibility(View.GONE);
				onelistview = false;
			}
			if (id == R.id.title_textbtn2) {
				// The city list can open only after a province pick has created shiAdapter.
				if (!twolistview && shiAdapter != null) {
					drawable = getResources().getDrawable(
							R.drawable.ic_arrow_up_black);
					listViewtwolist.setVisibility(View.VISIBLE);
					shiAdapter.notifyDataSetChanged();
					twolistview = true;
				} else {
					drawable = getResources().getDrawable(
							R.drawable.ic_arrow_down_black);
					listViewtwolist.setVisibility(View.GONE);
					twolistview = false;
				}
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleTextbtn2
						.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources()
						.getDrawable(R.drawable.ic_arrow_down_black);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleTextbtn2
						.setCompoundDrawables(null, null, drawable, null);
				listViewtwolist.setVisibility(View.GONE);
				twolistview = false;
			}
			// Without quAdapter the else branch runs, so clicking the area button just keeps its
			// list closed.
			if (id == R.id.title_textbtn3 && quAdapter != null) {
				if (!threelistview) {
					drawable = getResources().getDrawable(
							R.drawable.ic_arrow_up_black);
					listViewthreelist.setVisibility(View.VISIBLE);
					quAdapter.notifyDataSetChanged();
					// Sizes the list's height to the total height of its rows before it is shown.
					ViewUtils.setListViewHeightBasedOnChildren(listViewthreelist);

					threelistview = true;
				} else {
					drawable = getResources().getDrawable(
							R.drawable.ic_arrow_down_black);
					listViewthreelist.setVisibility(View.GONE);
					threelistview = false;
				}
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleTextbtn3.setCompoundDrawables(null, null, drawable, null);
			} else {
				drawable = getResources().getDrawable(
						R.drawable.ic_arrow_down_black);
				/// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				titleTextbtn3.setCompoundDrawables(null, null, drawable, null);
				listViewthreelist.setVisibility(View.GONE);
				threelistview = false;
			}
		}
	}

	/**
	 * -1 means nothing picked yet; province clicks set onePosition, city clicks twoPosition and
	 * area clicks threePosition.
	 */
	private int onePosition = -1;
	private int twoPosition = -1;
	private int threePosition = -1;
	@Override
	public void onRightBtnClick() {
		quyuxuanze.setVisibility(View.VISIBLE);
	}
	/**
	 * True during the 2000 ms window after the first back press.
	 */
	private boolean isExit = false;

	
	@Override
	public void onBackPressed() {
		// Replaces the default back action, so the first press only shows a toast and never
		// finishes this activity.
		exitBy2Click();
	}
	/**
	 * A second back press within 2000 ms exits the app. The TimerTask clears isExit on the timer's
	 * thread once that window has passed, then ends that thread.
	 */
	protected void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			ToastUtils.show(this,R.string.exit_alert);
			// A new Timer, with its own thread, is made for each first press.
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					tExit.cancel();
				}
			}, 2000);
		} else {
			// A second press inside the window calls AppExit through the AppManager singleton.
			AppManager.getAppManager().AppExit(this);
		}
	}

}
