package cn.cyvovik.apps.bean;

/**
 * A user in the user count list.
 */
public class Yonghuliang {
	String nickname;

	public String getNickname() {
		return nickname;
	}

}
