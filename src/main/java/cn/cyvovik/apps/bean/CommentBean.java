package cn.cyvovik.apps.bean;

/**
 * A comment on a post; Serializable since it sits inside BBSBean.
 */
public class CommentBean extends BaseBean {
	String id;
	String userid;
	String usernickname;
	String content;
	String addtime;
	String userpic;

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsernickname() {
		return usernickname;
	}

	public String getContent() {
		return content;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getUserpic() {
		return userpic;
	}

}
