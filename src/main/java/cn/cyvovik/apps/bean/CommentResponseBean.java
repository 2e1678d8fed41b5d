package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * Comments of a post.
 */
public class CommentResponseBean {
	List<CommentBean> list;

	public List<CommentBean> getList() {
		return list;
	}

}
