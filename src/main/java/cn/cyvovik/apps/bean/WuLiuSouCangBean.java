package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * Saved logistics read under "collectlist".
 */
public class WuLiuSouCangBean extends BaseBean {
	List<WuLiuBean> collectlist;

	public List<WuLiuBean> getCollectlist() {
		return collectlist;
	}

}
