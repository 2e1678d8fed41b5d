/*
 * Holds one list of HuoDongBean entries, reachable through the public field or its accessors.
 */
package cn.cyvovik.apps.bean;

import java.util.List;

public class ActivityBean {
	public List<HuoDongBean> activity;

	public List<HuoDongBean> getActivity() {
		return activity;
	}

	public void setActivity(List<HuoDongBean> activity) {
		this.activity = activity;
	}
	

}
