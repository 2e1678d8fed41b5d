/*
 * Holds one circle post as received. Only zan and userzan have setters, so after the object is
 * built just the like count and the user's like flag can change locally, while title, content,
 * author and counts stay as they came.
 */
package cn.cyvovik.apps.bean;

import java.util.List;

/**
 * A post of the circle; passed to FriendDetailActivity as a Serializable extra.
 * pic holds comma-separated URLs.
 */
public class BBSBean extends BaseBean {
	String id;
	String title;
	String content;
	String addtime;
	String usernickname;
	String userpic;
	String liulannum;
	String pinglun;
	String zan;
	String userzan;
	String pic;
	String tel;
	/**
	 * The post's comments; each is a CommentBean, also a BaseBean, so the list travels with the
	 * post when the post is passed as an extra.
	 */
	List<CommentBean> commentlist;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getUsernickname() {
		return usernickname;
	}

	public String getUserpic() {
		return userpic;
	}

	public String getLiulannum() {
		return liulannum;
	}

	public String getPinglun() {
		return pinglun;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public String getUserzan() {
		return userzan;
	}

	public void setUserzan(String userzan) {
		this.userzan = userzan;
	}

	public String getPic() {
		return pic;
	}

	public String getTel() {
		return tel;
	}

	public List<CommentBean> getCommentlist() {
		return commentlist;
	}

}
