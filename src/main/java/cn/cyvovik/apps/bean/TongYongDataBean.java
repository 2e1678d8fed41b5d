/*
 * Holds only the category entries of a category list reply.
 */
package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * Category list reply.
 */
public class TongYongDataBean {
	List<TBean> list;

	public List<TBean> getList() {
		return list;
	}

}
