/*
 * Serializable wrapper around one WuLiuBean list, stored and returned as the same reference.
 */
package cn.cyvovik.apps.bean;

import java.util.List;

public class WuLiuListBean extends BaseBean{
	List<WuLiuBean> wuliulist;

	public List<WuLiuBean> getWuliulist() {
		return wuliulist;
	}

	public void setWuliulist(List<WuLiuBean> wuliulist) {
		this.wuliulist = wuliulist;
	}

}
