/*
 * Registers a new account, letting the user pick province, city and district from three linked
 * wheels in a popup. Region data is read from the local database. When any of the three tables is
 * empty, the data is fetched from the server, saved on a background thread, and then reloaded from
 * the database through the 2000 message. The loaded rows are nested into a province, city,
 * district tree in provinceList, which every wheel adapter and lookup reads by wheel position.
 * Submitting validates the form, then sends the fields with the region codes at the current wheel
 * positions.
 */
package com.cyvovik.apps.qplg;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cyvovik.apps.bean.AreaBean;
import cn.cyvovik.apps.bean.CityBean;
import cn.cyvovik.apps.bean.ProvinceBean;
import cn.cyvovik.apps.bean.QuYuBean;

import com.cyvovik.apps.constant.HandlerCode;
import com.cyvovik.apps.qplg.sql.Db;
import com.cyvovik.apps.utils.JsonUtils;
import com.cyvovik.apps.utils.MD5;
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

public class LoginRegisterActivity extends BaseActivity implements OnWheelChangedListener{

	private ImageView	backIV;
	/** 布局最外层 */
	private LinearLayout parent;
	private PopupWindow popupWindow;
	/**
	 * Inflated picker layout holding the three wheels and the confirm button; it is created once
	 * in findViews and reused as the popup's content.
	 */
	private View	view;
	/** 省 */
	private WheelView	mViewProvince;
	/** 市 */
	private WheelView	mViewCity;
	/** 区 */
	private WheelView	mViewDistrict;
	/** 确认 */
	private Button		mBtnConfirm;
	private Button		login_btn_register;
	private TextView	login_et_address;

	/** 选择地区 */
	private LinearLayout	xuanzedishi;
	List<ProvinceBean>	provinceAllList=new ArrayList<ProvinceBean>();
	/**
	 * Root of the region tree built in onCreate or initData. Each ProvinceBean carries its cities
	 * and each city its districts, in the order findAll returns them.
	 */
	private List<ProvinceBean>	provinceList;
	/** 账号 */
	private EditText	userName;
	/** 密码1 */
	private EditText	pwd1;
	/** 密码2 */
	private EditText	pwd2;
	/** 昵称 */
	private EditText	login_et_nick;
	/** 详细地址 */
	private EditText	login_et_dadress;
	/** 联系QQ */
	private EditText	qq;
	/** 电话号码 */
	private EditText	dianhuahaoma;

	/**
	 * Parsed server region data, kept in a field so the saving thread started in handleMsg can
	 * read it.
	 */
	private QuYuBean	tempData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_register);
		findViews();
		setListeners();
		// The dialog stays up until the wheels are filled or the server fetch ends in failure.
		// Each of these paths dismisses it.
		this.showProgressDialog();
		List<CityBean> cityList=Db.findAll(LoginRegisterActivity.this, CityBean.class);
		List<AreaBean> areaList=Db.findAll(LoginRegisterActivity.this, AreaBean.class);
		provinceList=Db.findAll(LoginRegisterActivity.this, ProvinceBean.class);
		// The server is asked for the data if any one table is empty, even when the other two have
		// rows.
		if (cityList.size()==0||areaList.size()==0||provinceList.size()==0)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					ServiceApi.getProvinceCityAreaCode(LoginRegisterActivity.this, handler);
				}
			});
		}else {
			// Each city is attached to the province whose code equals its provincecode, and each
			// district to the city whose code equals its citycode. For example, a city with
			// provincecode "11" and code "1101" lands under province "11" and collects the
			// districts with citycode "1101". Districts are scanned only for cities that matched.
			for (ProvinceBean pro :provinceList)
			{
				for (CityBean city : cityList)
				{
					if (city.getProvincecode().equals(pro.getCode())) {
						pro.getCityList().add(city);
						for (AreaBean area : areaList) 
						{
							if (city.getCode().equals(area.getCitycode())) 
							{
								city.getAreaList().add(area);
							}
						}
					}
				}
			}
			setUpData();
			this.dismissProgressDialog();
		}
	}
/**
 * Does the same tree building as onCreate, run after the server data has been saved, so the wheels
 * show what was just written to the database.
 */
public void initData(){
	List<CityBean> cityList=Db.findAll(LoginRegisterActivity.this, CityBean.class);
	List<AreaBean> areaList=Db.findAll(LoginRegisterActivity.this, AreaBean.class);
	provinceList=Db.findAll(LoginRegisterActivity.this, ProvinceBean.class);
	for (ProvinceBean pro :provinceList)
	{
		for (CityBean city : cityList)
		{
			if (city.getProvincecode().equals(pro.getCode())) {
				pro.getCityList().add(city);
				for (AreaBean area : areaList) 
				{
					if (city.getCode().equals(area.getCitycode())) 
					{
						city.getAreaList().add(area);
					}
				}
			}
		}
	}
	setUpData();
	this.dismissProgressDialog();
}
	/**
	 * Seven rows show on each wheel. updateCities then fills the city and district wheels for the
	 * province currently selected.
	 */
	private void setUpData()
	{
		mViewProvince.setViewAdapter(new ProviceWheelAdapter(LoginRegisterActivity.this, provinceList));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		mViewDistrict.setVisibleItems(7);
		updateCities();
	}

	private void updateCities()
	{
		int pCurrent=mViewProvince.getCurrentItem();
		
		// The city wheel always gets a new adapter for the current province. The first city is
		// selected and the districts refreshed only when that province has cities.
		mViewCity.setViewAdapter(new CityWheelAdapter<CityBean>(
				LoginRegisterActivity.this, 
				provinceList.get(pCurrent).getCityList()));
		if (provinceList.get(pCurrent).getCityList().size()>0) 
		{
			mViewCity.setCurrentItem(0);
			updateAreas();
		}
	}

	private void updateAreas()
	{
		int cCurrent=mViewCity.getCurrentItem();
		System.out.println("省多少个"+provinceList.size()+"======="+mViewProvince.getCurrentItem());
		System.out.println("多少个市区"+provinceList.get(mViewProvince.getCurrentItem()).getCityList().size()+"====="+cCurrent);
		// A province without cities, or a city without districts, gets an empty district adapter,
		// so the wheel does not keep entries from an earlier selection.
		if (provinceList.get(mViewProvince.getCurrentItem()).getCityList().size()>0) 
		{
			List<AreaBean> areaList=provinceList.get(mViewProvince.getCurrentItem()).getCityList().get(cCurrent)
					.getAreaList();
			if (areaList.size()>0) 
			{
				mViewDistrict.setViewAdapter(new AreaWheelAdapter<AreaBean>(
						LoginRegisterActivity.this, areaList));
				mViewDistrict.setCurrentItem(0);
			}else {
				List<AreaBean> arr=new ArrayList<AreaBean>();
				mViewDistrict.setViewAdapter(new AreaWheelAdapter<AreaBean>(LoginRegisterActivity.this, arr));
			}
			
		}else {
			List<AreaBean> arr=new ArrayList<AreaBean>();
			mViewDistrict.setViewAdapter(new AreaWheelAdapter<AreaBean>(
					LoginRegisterActivity.this, arr));
		}
	}
	@Override
	protected void handleMsg(Message msg)
	{
		switch (msg.what)
		{
		case HandlerCode.SUCCESS:
			try
			{
				// Building the JSONObject first sends a reply that is not JSON into the catch,
				// which closes the dialog. Otherwise Gson maps the reply to QuYuBean.
				JSONObject json=new JSONObject((String) msg.obj);
				tempData=JsonUtils.getGson().fromJson((String) msg.obj, QuYuBean.class);
				// Saving runs on a new thread. Message 2000 brings control back to the handler,
				// where initData rebuilds the tree and dismisses the dialog.
				new Thread()
				{
					public void run()
					{
						Db.saveAll(getApplicationContext(), tempData.getAreaList());
						Db.saveAll(getApplicationContext(), tempData.getCityList());
						Db.saveAll(getApplicationContext(), tempData.getProvinceList());
						handler.sendEmptyMessage(2000);
					};
				}.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				this.dismissProgressDialog();
			}
			break;
			case 2000:
				initData();
				break;
		case HandlerCode.FAIL:
			this.dismissProgressDialog();
			if (msg.obj!=null)
			{
				showToastMsg(msg.obj.toString());
			}
			break;
		case 1000:
			dismissProgressDialog();
			try
			{
				JSONObject json=new JSONObject((String) msg.obj);
				// With ret "0", the server message is shown and the screen closes. Any other ret
				// shows the message and keeps the form open for editing.
				if (json.getString("ret").equals("0")) 
				{
					showToastMsg(json.getString("msg"));
					finish();
				}else {
					showToastMsg(json.getString("msg"));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		default:
			break;
		}
	}
	@Override
	protected void findViews()
	{
		backIV=(ImageView) findViewById(R.id.login_top_back);
		parent=(LinearLayout) findViewById(R.id.login_register_root);
		LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The wheels and the confirm button live in a separate layout inflated here, so they are
		// looked up on view rather than on the activity.
		view=inflater.inflate(R.layout.xuanzedishi, null);
		mViewProvince=(WheelView) view.findViewById(R.id.id_province);
		mViewCity=(WheelView) view.findViewById(R.id.id_city);
		mViewDistrict=(WheelView) view.findViewById(R.id.id_district);
		mBtnConfirm=(Button) view.findViewById(R.id.btn_confirm);
		login_btn_register=(Button) findViewById(R.id.login_btn_register);
		login_et_address=(TextView) findViewById(R.id.login_et_address);
		xuanzedishi=(LinearLayout) findViewById(R.id.login_layout6);

		userName=(EditText) findViewById(R.id.login_et_username);
		pwd1=(EditText) findViewById(R.id.login_et_pwd1);
		pwd2=(EditText) findViewById(R.id.login_et_pwd2);
		login_et_nick=(EditText) findViewById(R.id.login_et_nick);
		login_et_dadress=(EditText) findViewById(R.id.login_et_dadress);
		qq=(EditText) findViewById(R.id.qq);
		dianhuahaoma=(EditText) findViewById(R.id.dianhuahaoma);
	}

	@Override
	protected void setListeners()
	{
		xuanzedishi.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showPopupWindow();
			}

		});

		login_btn_register.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Checks run in order and stop at the first failure: phone present and in valid
				// mobile format, both passwords present and equal, then name, detailed address and
				// phone number. QQ is optional.
				if (StringUtil.isNullOrEmpty(userName.getText().toString()) || 
						!StringUtil.isMobile(userName.getText().toString())) 
				{
					showToastMsg("请填写正确的手机号");
				}else if (StringUtil.isNullOrEmpty(pwd1.getText().toString())) 
				{
					showToastMsg("密码不能为空");
				}else if (StringUtil.isNullOrEmpty(pwd2.getText().toString())) 
				{
					showToastMsg("重复密码密码不能为空");
				}else if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
					showToastMsg("两次密码不一致");
				}else if (StringUtil.isNullOrEmpty(login_et_nick.getText().toString())) 
				{
					showToastMsg("汽修厂不能为空");
				}
				else if (StringUtil.isNullOrEmpty(login_et_dadress.getText().toString())) 
				{
					showToastMsg("地址不能为空");
				}else if (StringUtil.isNullOrEmpty(dianhuahaoma.getText().toString())) 
				{
					showToastMsg("电话号码为空");
				}
				else {
					showProgressDialog();
					handler.postDelayed(new Runnable()
					{
						public void run()
						{
							// Region codes come from the current wheel positions, not from the
							// address text set by the confirm button. Each code falls back to ""
							// when its level has no entries, and the password is sent as an
							// upper-cased MD5 digest.
							String	userpwd=MD5.Md5(pwd1.getText().toString()).toUpperCase();
							String username=userName.getText().toString();
							String login_nick=login_et_nick.getText().toString();
							String address=login_et_dadress.getText().toString();
							String provincecode=provinceList.size()>0?
									provinceList.get(mViewProvince.getCurrentItem()).getCode():"";
							List<CityBean> cities=provinceList.size()>0?provinceList.get(mViewProvince.getCurrentItem()).getCityList():new ArrayList<CityBean>();
							String citycode=cities.size()>0?cities.get(mViewCity.getCurrentItem()).getCode():"";

							List<AreaBean> areas=cities.size()>0?cities.get(mViewCity.getCurrentItem()).getAreaList():new ArrayList<AreaBean>();
							String areacode=areas.size()>0?areas.get(mViewDistrict.getCurrentItem()).getCode():"";
							String flag="0";
							ServiceApi.getUserRegister(LoginRegisterActivity.this, username, userpwd, handler, address,
									provincecode, citycode, areacode, flag, login_nick, dianhuahaoma.getText().toString(), qq.getText().toString());
						}
					}, 0);
				}
			}
		});
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		mViewDistrict.addChangingListener(this);		
		mBtnConfirm.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The address label shows province, city and district separated by spaces,
				// dropping any level below the province that has no entries.
				popupWindow.dismiss();
				if (provinceList.get(mViewProvince.getCurrentItem()).getCityList().size()>0) {
					List<AreaBean> areaList=provinceList.get(mViewProvince.getCurrentItem()).getCityList().get(mViewCity.getCurrentItem())
							.getAreaList();
					if (areaList.size()>0) {
						String sheng=provinceList.get(mViewProvince.getCurrentItem()).getName();
						String shi=provinceList.get(mViewProvince.getCurrentItem()).getCityList().get(mViewCity.getCurrentItem())
								.getName();
						String qu=provinceList.get(mViewProvince.getCurrentItem()).getCityList().get(mViewCity.getCurrentItem())
								.getAreaList().get(mViewDistrict.getCurrentItem()).getName();
						login_et_address.setText(sheng+" "+shi+" "+qu);
					}else {
						String sheng=provinceList.get(mViewProvince.getCurrentItem()).getName();
						String shi=provinceList.get(mViewProvince.getCurrentItem()).getCityList().get(mViewCity.getCurrentItem())
								.getName();
						login_et_address.setText(sheng+" "+shi);
					}
				}else {
					login_et_address.setText(provinceList.get(mViewProvince.getCurrentItem()).getName());
				}
			}
		});
		backIV.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * 显示popupWindow
	 */
	private void showPopupWindow()
	{
		// The popup is built once and reused. Because it has a background drawable and is
		// focusable and outside-touchable, a touch outside the window closes it.
		if (popupWindow==null)
		{
			popupWindow=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager wm=(WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue)
	{
		// Only province and city changes cascade. A new province refreshes the cities and, through
		// updateCities, the districts; a district change needs no follow-up.
		if (wheel==mViewProvince) 
		{
			updateCities();
		}else if (wheel==mViewCity)
		{
			updateAreas();
		}
		}
	}
