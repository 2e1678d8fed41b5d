/*
 * One logistics company: logo, main and branch phones, a list of named numbers, up to six
 * pictures, a description and a link. Only collectstate has a setter, so the saved state can be
 * flipped after loading while everything else stays as received.
 */
package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * A logistics company.
 */
public class WuLiuBean extends BaseBean {
	String id;
	String name;
	String logos;
	String zongphone;
	String fenphone;
	List<telBean> tellist;
	String collectstate;
	/**
	 * The pictures are six separate fields rather than a list, so a reader must check each one on
	 * its own.
	 */
	String picone;
	String pictwo;
	String picthree;
	String picfour;
	String picfive;
	String picsix;
	String content;
	String url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogos() {
		return logos;
	}

	public String getZongphone() {
		return zongphone;
	}

	public String getFenphone() {
		return fenphone;
	}

	public List<telBean> getTellist() {
		return tellist;
	}

	public String getCollectstate() {
		return collectstate;
	}

	public void setCollectstate(String collectstate) {
		this.collectstate = collectstate;
	}

	public String getPicone() {
		return picone;
	}

	public String getPictwo() {
		return pictwo;
	}

	public String getPicthree() {
		return picthree;
	}

	public String getPicfour() {
		return picfour;
	}

	public String getPicfive() {
		return picfive;
	}

	public String getPicsix() {
		return picsix;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

}
