package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * Reply of getHomeJson: areas, rolling ads and shops.
 */
public class HomeJsonBean {
	List<AreaBean> arealist;
	List<GuangGaoBean> homerollpic;
	List<ShopBean> shoplist;

	public List<AreaBean> getArealist() {
		return arealist;
	}

	public List<GuangGaoBean> getHomerollpic() {
		return homerollpic;
	}

	public List<ShopBean> getShoplist() {
		return shoplist;
	}

}
