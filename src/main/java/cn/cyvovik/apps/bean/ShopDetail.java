/*
 * Holds one shop's detail: title, content, address, lat and lng, six picture strings, two product
 * strings, star and pay counts, phone fields two to five, a collectstate string and a GoodsBean
 * list. Every member is a plain getter or setter with no validation, plus a toString that joins a
 * subset of the fields. It does not extend BaseBean, so it is not Serializable.
 */
package cn.cyvovik.apps.bean;

import java.util.List;

public class ShopDetail {
	String picfour;
	String picthree;
	/**
	 * lat and lng are kept as Strings, so no numeric range or format is checked here.
	 */
	String lng;
	String productjian;
	String picsix;
	String picone;
	String id;
	String content;
	String title;
	String picfive;
	String address;
	String pictwo;
	String productzhu;
	String lat;
	/**
	 * starnum and paynum are ints, so a bean whose setters were never called reports 0 rather than
	 * null.
	 */
	int starnum;

	public int getStarnum() {
		return starnum;
	}

	public void setStarnum(int starnum) {
		this.starnum = starnum;
	}

	int paynum;

	public int getPaynum() {
		return paynum;
	}

	public void setPaynum(int paynum) {
		this.paynum = paynum;
	}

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

	String shopphonetwo;
	String shopphonethree;
	String shopphonefour;
	String shopphonefive;
	/**
	 * collectstate is a free String; nothing here limits which values it may hold.
	 */
	String collectstate;
	
	
	public String getCollectstate() {
		return collectstate;
	}

	public void setCollectstate(String collectstate) {
		this.collectstate = collectstate;
	}

	public List<GoodsBean> getGoodslist() {
		return goodslist;
	}

	public void setGoodslist(List<GoodsBean> goodslist) {
		this.goodslist = goodslist;
	}

	public String getPicfour() {
		return picfour;
	}

	public void setPicfour(String picfour) {
		this.picfour = picfour;
	}

	/**
	 * Prints only the String fields picfour through lat; starnum, paynum, the phone fields,
	 * collectstate and goodslist never appear, so a logged instance does not show them. For
	 * example, an instance with only title set to "A" prints title=A and null for every other
	 * listed field.
	 */
	@Override
	public String toString() {
		return "ShopDetail [picfour=" + picfour + ", picthree=" + picthree
				+ ", lng=" + lng + ", productjian=" + productjian + ", picsix="
				+ picsix + ", picone=" + picone + ", id=" + id + ", content="
				+ content + ", title=" + title + ", picfive=" + picfive
				+ ", address=" + address + ", pictwo=" + pictwo
				+ ", productzhu=" + productzhu + ", lat=" + lat + "]";
	}

	public String getPicthree() {
		return picthree;
	}

	public void setPicthree(String picthree) {
		this.picthree = picthree;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getProductjian() {
		return productjian;
	}

	public void setProductjian(String productjian) {
		this.productjian = productjian;
	}

	public String getPicsix() {
		return picsix;
	}

	public void setPicsix(String picsix) {
		this.picsix = picsix;
	}

	public String getPicone() {
		return picone;
	}

	public void setPicone(String picone) {
		this.picone = picone;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicfive() {
		return picfive;
	}

	public void setPicfive(String picfive) {
		this.picfive = picfive;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPictwo() {
		return pictwo;
	}

	public void setPictwo(String pictwo) {
		this.pictwo = pictwo;
	}

	public String getProductzhu() {
		return productzhu;
	}

	public void setProductzhu(String productzhu) {
		this.productzhu = productzhu;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * goodslist is public, so code can replace it directly without going through setGoodslist.
	 */
	public List<GoodsBean> goodslist;

	
}
