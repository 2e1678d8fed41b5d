/*
 * Shows and edits the logged-in user's profile. The labels are filled from the cached loginJson.
 * Tapping a row opens either a text-input popup for real name, address or nickname, or a
 * three-wheel province/city/area picker. onCreate builds the region tree from locally stored
 * province, city and area rows, linked by their codes; if any table is empty, it posts a
 * ServiceApi request instead. Both popups send the whole user record through
 * ServiceApi.userUpdateMsg. handleMsg then checks which popup is still showing to decide whether
 * the reply applies the region selection (quYuSheZhi) or the typed text (xiuGaiXinXi).
 */
package com.cyvovik.apps.qplg;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.CityBean;
import cn.cyvovik.apps.bean.LoginResponseBean;
import cn.cyvovik.apps.bean.ProvinceBean;
import cn.trinea.android.common.util.ToastUtils;

import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.qplg.sql.Db;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AreaWheelAdapter;
import kankan.wheel.widget.adapters.CityWheelAdapter;
import kankan.wheel.widget.adapters.ProviceWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBusinessActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	/**
	 * Text last accepted from the input popup; handleMsg passes it to xiuGaiXinXi once the server
	 * reports success.
	 */
	private String myInput;
	private EditText my_et_input;
	private RelativeLayout my_rl_name, my_rl_nice, my_rl_phone, my_rl_province,
			my_rl_address, my_rl_password;
	private ImageView home_top_back;
	private TextView my_tv_nice, my_tv_name, my_tv_phone, my_tv_province,
			my_tv_address;
	/**
	 * Field the input popup edits: 1 real name, 4 address, 5 nickname, 0 until a row is tapped.
	 * onClick sets it; the send runnable and xiuGaiXinXi read it.
	 */
	int editedField = 0;
	private TextView login_city_ok;
	private RelativeLayout parent;

	/**
	 * Created lazily by showPopupWindow. Whether this or popupWindowQuYu is showing tells
	 * handleMsg which edit a SUCCESS reply belongs to.
	 */
	private PopupWindow popupWindow;
	private PopupWindow popupWindowQuYu;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private Button mBtnConfirm;
	/**
	 * Each ProvinceBean's city list and each CityBean's area list are filled in onCreate; wheel
	 * positions index straight into these lists.
	 */
	private List<ProvinceBean> provinceList;

	/**
	 * The region wheel layout inflated by findViews; the input popup inflates its own layout.
	 */
	private View view;
	private ImageView backIV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews must run before setListeners, which uses the views it assigns; findViews also
		// dereferences loginJson, so that must already be non-null here.
		setContentView(R.layout.my_business);
		findViews();
		setListeners();
		List<CityBean> cityBeanList = Db
				.findAll(this, CityBean.class);
		List<AreaBean> areaBeanList = Db
				.findAll(this, AreaBean.class);
		provinceList = Db
				.findAll(this, ProvinceBean.class);
		// The tree is linked only when all three tables have rows. A city joins a province when
		// its provincecode equals the province code, and an area joins a city when its citycode
		// equals the city code. Example: province "11", city "1101" with provincecode "11", area
		// with citycode "1101" → that area sits under that city under that province.
		if (cityBeanList.size() != 0 && areaBeanList.size() != 0
				&& provinceList.size() != 0) {
			for (ProvinceBean pro : provinceList) {
				for (CityBean city : cityBeanList) {
					if (city.getProvincecode().equals(pro.getCode())) {
						pro.getCityList().add(city);
						for (AreaBean area : areaBeanList) {
							if (city.getCode().equals(area.getCitycode())) {
								city.getAreaList().add(area);
							}

						}
					}
				}
			}
			// setUpData reads provinceList index 0 through updateCities, which the size check
			// above guarantees exists.
			setUpData();
			dismissProgressDialog();
		} else {
			// Otherwise the wheels get no adapter, and the request is posted to run after onCreate
			// returns, with replies sent to this activity's handler.
			handler.post(new Runnable() {

				@Override
				public void run() {
					ServiceApi.getProvinceCityAreaCode(
							MyBusinessActivity.this, handler);
				}
			});
		}
	}

	/**
	 * Installs the province adapter, shows seven rows per wheel, then cascades the city and area
	 * wheels from the current province.
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ProviceWheelAdapter(this,
				provinceList));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
	}

	/**
	 * 更新地区
	 */
	private void updateAreas() {

		// Areas come from the selected city of the selected province.
		int cCurrent = mViewCity.getCurrentItem();
		System.out.println("省多少个" + provinceList.size() + "======="
				+ mViewProvince.getCurrentItem());
		System.out.println("多少个市区"
				+ provinceList.get(mViewProvince.getCurrentItem())
						.getCityList().size() + "=====" + cCurrent);
		// Only a province with cities is indexed by cCurrent. Example: three cities and cCurrent 2
		// → the third city's areas fill the district wheel.
		if (provinceList.get(mViewProvince.getCurrentItem()).getCityList()
				.size() > 0) {

			List<AreaBean> areaBeanList = provinceList
					.get(mViewProvince.getCurrentItem()).getCityList()
					.get(cCurrent).getAreaList();
			if (areaBeanList.size() > 0) {
				AreaWheelAdapter<AreaBean> adapter = new AreaWheelAdapter<AreaBean>(
						this, areaBeanList);
				mViewDistrict.setViewAdapter(adapter);
				// Back to the first row, so the district index stays inside the new, possibly
				// shorter list.
				mViewDistrict.setCurrentItem(0);

			} else {

				// An empty adapter clears the district wheel rather than leaving the previous
				// city's areas visible.
				List<AreaBean> areaBeanList_temp = new ArrayList<AreaBean>();
				AreaWheelAdapter<AreaBean> adapter = new AreaWheelAdapter<AreaBean>(
						this, areaBeanList_temp);
				mViewDistrict.setViewAdapter(adapter);
			}
		} else {

			List<AreaBean> areaBeanList_temp = new ArrayList<AreaBean>();
			AreaWheelAdapter<AreaBean> adapter = new AreaWheelAdapter<AreaBean>(
					this, areaBeanList_temp);
			mViewDistrict.setViewAdapter(adapter);

		}

	}

	/**
	 * 设置区域
	 */
	private void showPopupWindowQuYu() {
		// Built once and reused, wrapping the region wheel layout.
		if (popupWindowQuYu == null) {

			// Wraps the layout inflated in findViews, so the wheels keep their positions between
			// openings.
			popupWindowQuYu = new PopupWindow(view,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		}
		popupWindowQuYu.setFocusable(true);
		popupWindowQuYu.setOutsideTouchable(true);
		// 这个是为了点击非PopupWindow区域，PopupWindow会消失的，如果没这行代码的话，它是不会消失的。
		popupWindowQuYu.setBackgroundDrawable(new BitmapDrawable());

		WindowManager m = (WindowManager) getSystemService(WINDOW_SERVICE);

		// Centred over the root layout found in findViews.
		popupWindowQuYu.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	/**
	 * 更新城市
	 */
	private void updateCities() {
		// Rebuilds the city wheel for the selected province. Only when that province has cities
		// does it reset to row 0 and cascade into updateAreas.
		int pCurrent = mViewProvince.getCurrentItem();
		CityWheelAdapter<CityBean> adapter = new CityWheelAdapter<CityBean>(
				this, provinceList.get(pCurrent).getCityList());
		mViewCity.setViewAdapter(adapter);
		if (provinceList.get(pCurrent).getCityList().size() > 0) {
			mViewCity.setCurrentItem(0);
			updateAreas();
		}

	}

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// SUCCESS is the update reply; FAIL carries a message to show.
		case HandlerCode.SUCCESS:
			dismissProgressDialog();
			JSONObject json;
			try {
				json = new JSONObject((String) msg.obj);
				// Success is read from the reply's ret before the reply replaces loginJson.
				// The reply's msg is shown in both branches.
				if (json.getString("ret").equals("0")) {
					showToastMsg(json.getString("msg"));
					MyActivity.mHandler.sendEmptyMessage(0);
					// The whole reply replaces the cached user first; the popup handlers below
					// then write the local edit on top of it.
					loginJson = JsonUtils.getGson().fromJson((String) msg.obj,
							LoginResponseBean.class);
					
					// The region popup is checked first, and the return skips the input-popup
					// branch for this reply.
					if(popupWindowQuYu!=null&&popupWindowQuYu.isShowing()){
						quYuSheZhi();
						return;
					}
					// The text saved at click time is applied before the popup closes; closing
					// clears the EditText through the dismiss listener.
					if (popupWindow != null && popupWindow.isShowing()) {
						xiuGaiXinXi(myInput);
						popupWindow.dismiss();
						
					}
					
				}else{
					showToastMsg(json.getString("msg"));
				}

			} catch (JSONException e) {
				// A reply that is not JSON is only printed; the progress dialog was already
				// dismissed above.
				e.printStackTrace();
			}

			break;
		case HandlerCode.FAIL:
			// A FAIL without a message still dismisses the progress dialog.
			if (msg.obj != null)
				showToastMsg(msg.obj.toString());
			dismissProgressDialog();
			break;

		default:
			break;
		}
	}

	
	/**
	 * Copies the wheel selection into the region label and the cached user. Levels without a
	 * selection stay as empty strings, as btn_confirm sends them.
	 */
	public void quYuSheZhi() {
		String myProvince = "";
		String myProvincecode = "";
		String myCity = "";
		String myArea = "";
		String myCitycode = "";
		String myAreacode = "";
		// Three cases, by how deep the selection goes. Example: province A, city B, area C → label
		// "A B C". City B without areas → "A B", with area name and code left "". Province without
		// cities → "A" only.
		if (provinceList.get(mViewProvince.getCurrentItem()).getCityList()
				.size() > 0) {

			List<AreaBean> areaBeanList = provinceList
					.get(mViewProvince.getCurrentItem()).getCityList()
					.get(mViewCity.getCurrentItem()).getAreaList();
			if (areaBeanList.size() > 0) {
				// 存储省
				myProvince = provinceList.get(mViewProvince.getCurrentItem())
						.getName();
				myProvincecode = provinceList.get(mViewProvince.getCurrentItem())
						.getCode();
				// 存储市
				myCity = provinceList.get(mViewProvince.getCurrentItem())
						.getCityList().get(mViewCity.getCurrentItem()).getName();
				myCitycode = provinceList.get(mViewProvince.getCurrentItem())
						.getCityList().get(mViewCity.getCurrentItem()).getCode();
				// 存储县
				myArea = provinceList.get(mViewProvince.getCurrentItem())
						.getCityList().get(mViewCity.getCurrentItem())
						.getAreaList().get(mViewDistrict.getCurrentItem())
						.getName();
				myAreacode = provinceList.get(mViewProvince.getCurrentItem())
						.getCityList().get(mViewCity.getCurrentItem())
						.getAreaList().get(mViewDistrict.getCurrentItem())
						.getCode();
				my_tv_province.setText(myProvince + " " + myCity
						+ " " + myArea);
			} else {
				// 存储省
				myProvince = provinceList.get(mViewProvince.getCurrentItem())
						.getName();
				myProvincecode = provinceList.get(mViewProvince.getCurrentItem())
						.getCode();
				// 存储市
				myCity = provinceList.get(mViewProvince.getCurrentItem())
						.getCityList().get(mViewCity.getCurrentItem()).getName();
				myCitycode = provinceList.get(mViewProvince.getCurrentItem())
						.getCityList().get(mViewCity.getCurrentItem()).getCode();
				
				my_tv_province.setText(myProvince + " " + myCity);
			}
		} else {
			// 存储省
			myProvince = provinceList.get(mViewProvince.getCurrentItem())
					.getName();
			myProvincecode = provinceList.get(mViewProvince.getCurrentItem())
					.getCode();
			my_tv_province.setText(provinceList
					.get(mViewProvince.getCurrentItem()).getName());

		}
		// Falls back to the object stored under "loginResp" when the cache or its user is missing;
		// the setters below then change that object.
		if (loginJson == null || loginJson.getUsermsg() == null)
			loginJson = (LoginResponseBean) MainApplication.getInstance()
					.readObject("loginResp");
		loginJson.getUsermsg().setProvincecode(myProvincecode);
		loginJson.getUsermsg().setCitycode(myCitycode);
		loginJson.getUsermsg().setAreacode(myAreacode);
		loginJson.getUsermsg().setProvincename(myProvince);
		loginJson.getUsermsg().setCityname(myCity);
		loginJson.getUsermsg().setAreaname(myArea);

		// Dismissing here also keeps later SUCCESS replies from taking the region path again.
		if (popupWindowQuYu.isShowing()) {
			popupWindowQuYu.dismiss();
		}
	}

	@Override
	protected void findViews() {
		 // The region layout is inflated without a parent so the region popup can host it later.
		 LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		 view = inflater.inflate(R.layout.xuanzedishi, null);
		 mViewProvince = (WheelView) view.findViewById(R.id.id_province);
			mViewCity = (WheelView) view.findViewById(R.id.id_city);
			mViewDistrict = (WheelView)view.findViewById(R.id.id_district);
			mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);

		my_tv_nice = (TextView) findViewById(R.id.my_tv_nice);
		my_tv_name = (TextView) findViewById(R.id.my_tv_name);
		my_tv_phone = (TextView) findViewById(R.id.my_tv_phone);
		my_tv_province = (TextView) findViewById(R.id.my_tv_province);
		my_tv_address = (TextView) findViewById(R.id.my_tv_address);

		// Labels come from the cached user; the region label joins the three names with single
		// spaces.
		my_tv_nice.setText(loginJson.getUsermsg().getNickname());
		my_tv_name.setText(loginJson.getUsermsg().getReallyname());
		my_tv_phone.setText(loginJson.getUsermsg().getUsername());
		String provinceName = loginJson.getUsermsg().getProvincename();
		String cityName = loginJson.getUsermsg().getCityname();
		String areaName = loginJson.getUsermsg().getAreaname();
		my_tv_province.setText(provinceName + " " + cityName + " " + areaName);
		my_tv_address.setText(loginJson.getUsermsg().getAddress());

		my_rl_password = (RelativeLayout) findViewById(R.id.my_rl_password);
		home_top_back = (ImageView) findViewById(R.id.home_top_back);
		parent = (RelativeLayout) findViewById(R.id.my_rl_root);
		my_rl_nice = (RelativeLayout) findViewById(R.id.my_rl_nice);
		my_rl_name = (RelativeLayout) findViewById(R.id.my_rl_name);
		my_rl_phone = (RelativeLayout) findViewById(R.id.my_rl_phone);
		my_rl_province = (RelativeLayout) findViewById(R.id.my_rl_province);
		my_rl_name = (RelativeLayout) findViewById(R.id.my_rl_name);
		my_rl_address = (RelativeLayout) findViewById(R.id.my_rl_address);
	}

	@Override
	protected void setListeners() {
		// The activity handles every click and wheel change; mBtnConfirm belongs to the region
		// layout, not the content view.
		my_rl_password.setOnClickListener(this);
		home_top_back.setOnClickListener(this);
		my_rl_name.setOnClickListener(this);
		my_rl_phone.setOnClickListener(this);
		my_rl_province.setOnClickListener(this);
		my_rl_name.setOnClickListener(this);
		my_rl_address.setOnClickListener(this);
		my_rl_nice.setOnClickListener(this);
		mBtnConfirm.setOnClickListener(this);
		// All three wheels report changes, but onChanged acts only on the province and city
		// wheels.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_top_back:
			finish();
			break;
		case R.id.login_city_ok:// 弹出框保存按钮
			myInput = my_et_input.getText().toString();

			// Empty input stops here with a toast; nothing is sent and the popup stays open.
			if (StringUtil.isNullOrEmpty(myInput)) {
				ToastUtils.show(this, "内容不能为空");

				return;
			}
			// Sends the cached user's values with only the field chosen by editedField replaced, and
			// flag is always "0". Zero delay runs it on the handler after this click returns.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Values are read when the runnable runs, so they reflect the cached user at
					// that moment, not at the click.
					String userid = loginJson.getUsermsg().getUserid();
					String key = loginJson.getUsermsg().getSafekey();
					String reallyname = loginJson.getUsermsg().getReallyname();
					String nickname = loginJson.getUsermsg().getNickname();
					String provincecode = loginJson.getUsermsg()
							.getProvincecode();
					String citycode = loginJson.getUsermsg().getCitycode();
					String areacode = loginJson.getUsermsg().getAreacode();
					String address = loginJson.getUsermsg().getAddress();
					String flag = "0";

					switch (editedField) {
					case 1:
						reallyname = myInput;
						break;
					case 4:
						address = myInput;
						break;
					case 5:
						nickname = myInput;
						break;
					}
					ServiceApi.userUpdateMsg(MyBusinessActivity.this, handler,
							userid, key, reallyname, nickname, provincecode,
							citycode, areacode, address, flag);
				}
			}, 0);
			break;
		// Each row sets editedField before opening the shared popup, so the send and the later
		// reply both touch the same field.
		case R.id.my_rl_nice:
			editedField = 5;
			showPopupWindow();
			break;
		case R.id.my_rl_name:
			editedField = 1;
			showPopupWindow();
			break;
		case R.id.my_rl_province:
			showPopupWindowQuYu();
			break;
		case R.id.my_rl_address:
			editedField = 4;
			showPopupWindow();
			break;
		case R.id.my_rl_password:
			jumpToPage(MyPasswordActivity.class);
			break;
		// Sends the codes under the wheels rather than the cached codes. A level with nothing under
		// the wheel (a province without cities, a city without areas) is sent as "".
		case R.id.btn_confirm:
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String userid = loginJson.getUsermsg().getUserid();
					String key = loginJson.getUsermsg().getSafekey();
					String reallyname = loginJson.getUsermsg().getReallyname();
					String nickname = loginJson.getUsermsg().getNickname();
					String provincecode = provinceList
							.get(mViewProvince.getCurrentItem()).getCode();
					String citycode = "";
					String areacode = "";
					List<CityBean> cities = provinceList
							.get(mViewProvince.getCurrentItem()).getCityList();
					if (cities.size() > 0) {
						citycode = cities.get(mViewCity.getCurrentItem()).getCode();
						List<AreaBean> areas = cities.get(mViewCity.getCurrentItem())
								.getAreaList();
						if (areas.size() > 0) {
							areacode = areas.get(mViewDistrict.getCurrentItem()).getCode();
						}
					}
					String address = loginJson.getUsermsg().getAddress();
					String flag = "0";

					ServiceApi.userUpdateMsg(MyBusinessActivity.this, handler,
							userid, key, reallyname, nickname, provincecode,
							citycode, areacode, address, flag);
				}
			}, 0);
			break;
		}
	}

	/**
	 * Writes the accepted text into the cached user for editedField 1, 4 and 5. Other values only
	 * refresh the labels.
	 */
	public void xiuGaiXinXi(String input) {
		// Same fallback to the stored "loginResp" object as in quYuSheZhi.
		if (loginJson == null || loginJson.getUsermsg() == null)
			loginJson = (LoginResponseBean) MainApplication.getInstance()
					.readObject("loginResp");
		switch (editedField) {
		case 1:
			System.out.println(loginJson);
			loginJson.getUsermsg().setReallyname(input);
			break;
		case 4:
			loginJson.getUsermsg().setAddress(input);
			break;
		case 5:
			loginJson.getUsermsg().setNickname(input);
			break;

		}
		// All four labels are refreshed whatever editedField is; the region label is updated only
		// by quYuSheZhi.
		my_tv_nice.setText(loginJson.getUsermsg().getNickname());
		my_tv_name.setText(loginJson.getUsermsg().getReallyname());
		my_tv_phone.setText(loginJson.getUsermsg().getUsername());
		my_tv_address.setText(loginJson.getUsermsg().getAddress());
	}

	/**
	 * 设置
	 */
	private void showPopupWindow() {
		// Built on first use. Until then my_et_input and login_city_ok are unassigned, so the save
		// button exists only after the first opening. The dismiss listener empties the input on
		// every close.
		if (popupWindow == null) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View view = inflater.inflate(R.layout.my_input_pop, null);
			my_et_input = (EditText) view.findViewById(R.id.my_et_input);
			login_city_ok = (TextView) view.findViewById(R.id.login_city_ok);
			login_city_ok.setOnClickListener(this);
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			popupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							my_et_input.setText("");
						}
					});
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// 这个是为了点击非PopupWindow区域，PopupWindow会消失的，如果没这行代码的话，它是不会消失的。
		ColorDrawable dw = new ColorDrawable(
		 0xb0000000);
		// ARGB colour: alpha 0xb0 (176 of 255) over black, dimming the screen behind the full-size
		// popup.
		popupWindow.setBackgroundDrawable(dw);
		WindowManager m = (WindowManager) getSystemService(WINDOW_SERVICE);

		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change cascades into cities and then areas; a city change rebuilds only the
		// areas; a district change needs no update.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		}

	}

}
