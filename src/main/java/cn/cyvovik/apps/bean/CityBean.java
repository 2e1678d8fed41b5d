package cn.cyvovik.apps.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of a province (provincecode). Db stores the String fields; areaList is filled locally.
 */
public class CityBean {
	String code;
	String name;
	String provincecode;
	transient List<AreaBean> areaList = new ArrayList<AreaBean>();

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getProvincecode() {
		return provincecode;
	}

	public List<AreaBean> getAreaList() {
		return areaList;
	}

}
