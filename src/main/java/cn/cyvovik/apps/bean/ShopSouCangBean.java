/*
 * Holds only the list of saved shops from the collection reply.
 */
package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * Saved shops (getUserCollectList, state 0).
 */
public class ShopSouCangBean {
	List<ShopBean> collectlist;

	public List<ShopBean> getCollectlist() {
		return collectlist;
	}

}
