/*
 * Wraps ret, msg and one ShopDetail; extending BaseBean makes it Serializable.
 */
package cn.cyvovik.apps.bean;

public class ShopDetailBean extends BaseBean {
	String ret;
	public ShopDetail getShopdetail() {
		return shopdetail;
	}

	public void setShopdetail(ShopDetail shopdetail) {
		this.shopdetail = shopdetail;
	}

	/**
	 * Embeds shopdetail through its own toString, or the text null when it is unset.
	 */
	@Override
	public String toString() {
		return "ShopDetailBean [ret=" + ret + ", msg=" + msg + ", shopdetail="
				+ shopdetail + ", goodslist=" + "]";
	}

	String msg;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	ShopDetail shopdetail;

	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
