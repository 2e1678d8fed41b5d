package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * Reply of getProvinceCityAreaCode: the three region tables as flat lists.
 */
public class QuYuBean {
	List<ProvinceBean> provinceList;
	List<CityBean> cityList;
	List<AreaBean> areaList;

	public List<ProvinceBean> getProvinceList() {
		return provinceList;
	}

	public List<CityBean> getCityList() {
		return cityList;
	}

	public List<AreaBean> getAreaList() {
		return areaList;
	}

}
