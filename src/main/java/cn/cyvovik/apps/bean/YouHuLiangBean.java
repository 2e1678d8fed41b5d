package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * Reply of getUserAmount: the user count and a page of users.
 */
public class YouHuLiangBean {
	String total;
	List<Yonghuliang> list;

	public String getTotal() {
		return total;
	}

	public List<Yonghuliang> getList() {
		return list;
	}

}
