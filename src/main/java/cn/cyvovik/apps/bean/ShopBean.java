/*
 * Holds one shop's summary strings, a list of OnlyName labels and phone fields two through five,
 * each with a plain getter and setter. Extending BaseBean makes it Serializable, but it declares
 * no serialVersionUID of its own, so Java computes one from the class shape, and any change to its
 * fields changes that ID.
 */
package cn.cyvovik.apps.bean;

import com.cyvovik.apps.qplg.OnlyName;

import java.util.List;

public class ShopBean extends BaseBean{
	String shopname;
	String shoppic;
	String shopaddress;
	String shopproductzhu;
	String shopid;
	/**
	 * The label list is stored and returned as the same reference, so edits made through the
	 * getter reach this bean.
	 */
	List<OnlyName> label;
	

	String shopphonetwo;
	String shopphonethree;
	String shopphonefour;
	String shopphonefive;
	public String getShopphonefour() {
		return shopphonefour;
	}

	public void setShopphonefour(String shopphonefour) {
		this.shopphonefour = shopphonefour;
	}

	public String getShopphonethree() {
		return shopphonethree;
	}

	public void setShopphonethree(String shopphonethree) {
		this.shopphonethree = shopphonethree;
	}

	public String getShopphonefive() {
		return shopphonefive;
	}

	public void setShopphonefive(String shopphonefive) {
		this.shopphonefive = shopphonefive;
	}

	public String getShopphonetwo() {
		return shopphonetwo;
	}

	public void setShopphonetwo(String shopphonetwo) {
		this.shopphonetwo = shopphonetwo;
	}

	public List<OnlyName> getLabel() {
		return label;
	}

	public void setLabel(List<OnlyName> label) {
		this.label = label;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getShopproductzhu() {
		return shopproductzhu;
	}

	public void setShopproductzhu(String shopproductzhu) {
		this.shopproductzhu = shopproductzhu;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShoppic() {
		return shoppic;
	}

	public void setShoppic(String shoppic) {
		this.shoppic = shoppic;
	}
	

}
