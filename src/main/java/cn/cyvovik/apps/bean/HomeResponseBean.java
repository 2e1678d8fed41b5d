/*
 * Carries one response's contents: ret and msg strings, roll fields, a startpage string, and typed
 * lists of PicBean, ClassBean, GuangGaoBean and AreaBean entries. Each field has a plain getter
 * and setter that store or return the reference as given, with no checks or copies, so a list
 * taken from a getter and then changed alters this bean too. It does not extend BaseBean, so it is
 * not Serializable.
 */
package cn.cyvovik.apps.bean;

import java.util.List;

public class HomeResponseBean {
	/**
	 * Fields are package-private, so classes in this package can read or write them without the
	 * accessors.
	 */
	String ret;
	String msg;

	String rollnotice;
	String rollid;
	String startpage;
	String roollinkurl;
	List<PicBean> homelist;

	List<ClassBean> goodsclasslist;

	List<ClassBean> shopclasslist;

	public List<ClassBean> getGoodsclasslist() {
		return goodsclasslist;
	}

	public void setGoodsclasslist(List<ClassBean> goodsclasslist) {
		this.goodsclasslist = goodsclasslist;
	}

	public List<ClassBean> getShopclasslist() {
		return shopclasslist;
	}

	public void setShopclasslist(List<ClassBean> shopclasslist) {
		this.shopclasslist = shopclasslist;
	}

	public String getStartpage() {
		return startpage;
	}

	public void setStartpage(String startpage) {
		this.startpage = startpage;
	}

	public List<PicBean> getHomelist() {
		return homelist;
	}

	public void setHomelist(List<PicBean> homelist) {
		this.homelist = homelist;
	}

	public List<GuangGaoBean> getGoldlist() {
		return goldlist;
	}

	public void setGoldlist(List<GuangGaoBean> goldlist) {
		this.goldlist = goldlist;
	}

	public List<GuangGaoBean> getStorelist() {
		return storelist;
	}

	public void setStorelist(List<GuangGaoBean> storelist) {
		this.storelist = storelist;
	}

	public List<GuangGaoBean> getPlaylist() {
		return playlist;
	}

	public void setPlaylist(List<GuangGaoBean> playlist) {
		this.playlist = playlist;
	}


	/**
	 * These three lists are declared after their accessors; Java resolves fields regardless of
	 * where they sit in the source.
	 */
	List<GuangGaoBean> goldlist;
	List<GuangGaoBean> storelist;
	List<GuangGaoBean> playlist;

	public String getRoollinkurl() {
		return roollinkurl;
	}

	public void setRoollinkurl(String roollinkurl) {
		this.roollinkurl = roollinkurl;
	}

	/**
	 * areaclasslist and bbslist share the AreaBean element type but are separate lists with
	 * separate accessors.
	 */
	List<AreaBean> areaclasslist;

	List<AreaBean> bbslist;

	public List<AreaBean> getBbslist() {
		return bbslist;
	}

	public void setBbslist(List<AreaBean> bbslist) {
		this.bbslist = bbslist;
	}

	public String getRollnotice() {
		return rollnotice;
	}

	public void setRollnotice(String rollnotice) {
		this.rollnotice = rollnotice;
	}

	public String getRollid() {
		return rollid;
	}

	public void setRollid(String rollid) {
		this.rollid = rollid;
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<AreaBean> getAreaclasslist() {
		return areaclasslist;
	}

	public void setAreaclasslist(List<AreaBean> areaclasslist) {
		this.areaclasslist = areaclasslist;
	}

}
