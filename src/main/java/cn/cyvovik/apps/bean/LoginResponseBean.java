package cn.cyvovik.apps.bean;

/**
 * Reply of userLogin, kept by MainApplication.saveObject under "loginResp".
 */
public class LoginResponseBean extends BaseBean {
	String ret;
	String msg;
	UserMsgBean usermsg;

	public String getRet() {
		return ret;
	}

	public UserMsgBean getUsermsg() {
		return usermsg;
	}

}
