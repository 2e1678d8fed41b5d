package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * Shop list reply (global search, call records).
 */
public class SouSuoBean {
	List<ShopBean> shoplist;

	public List<ShopBean> getShoplist() {
		return shoplist;
	}

}
