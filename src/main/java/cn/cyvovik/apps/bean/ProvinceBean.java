package cn.cyvovik.apps.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province. Db stores the String fields; cityList is filled locally, so it is transient.
 */
public class ProvinceBean {
	String code;
	String name;
	transient List<CityBean> cityList = new ArrayList<CityBean>();

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<CityBean> getCityList() {
		return cityList;
	}

}
