package cn.cyvovik.apps.bean;

/**
 * A new product row; shopid is the shop the row opens.
 */
public class XinPinBean extends BaseBean {
	String id;
	String name;
	String pic;
	String shopid;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getShopid() {
		return shopid;
	}

}
