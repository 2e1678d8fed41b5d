package cn.cyvovik.apps.bean;

/**
 * An advertisement picture that opens a shop.
 */
public class GuangGaoBean {
	String pic;
	String shopid;

	public String getPic() {
		return pic;
	}

	public String getShopid() {
		return shopid;
	}

}
