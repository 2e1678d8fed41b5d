/*
 * Holds only the post list of the circle list reply.
 */
package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * Reply of getBbsList.
 */
public class BWBJResponseBean {
	List<BBSBean> bbslist;

	public List<BBSBean> getBbslist() {
		return bbslist;
	}

}
