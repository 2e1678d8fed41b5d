/*
 * Profile and region of the logged-in user, kept inside the stored login reply and shared through
 * BaseActivity.loginJson. userid, safekey, username and areaid have only getters. Nickname, real
 * name, picture, score, address and the area, city and province fields have setters, so the
 * profile can be edited in place. Region is kept as code and name pairs, and changing a code
 * without its name leaves the two disagreeing.
 */
package cn.cyvovik.apps.bean;

/**
 * The logged-in user ("usermsg" of the login reply); serialized with LoginResponseBean.
 */
public class UserMsgBean extends BaseBean {
	String userid;
	/**
	 * Sent together with userid on the requests shown here, for example as the key parameter of
	 * userAddBbs and of the shop list request.
	 */
	String safekey;
	String username;
	String nickname;
	String reallyname;
	String pic;
	String score;
	String address;
	/**
	 * Unlike areacode, areaid has no setter, so a local change of area updates the code and name
	 * but leaves this id as received.
	 */
	String areaid;
	String areacode;
	String areaname;
	String provincecode;
	String provincename;
	String citycode;
	String cityname;

	public String getUserid() {
		return userid;
	}

	public String getSafekey() {
		return safekey;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getReallyname() {
		return reallyname;
	}

	public void setReallyname(String reallyname) {
		this.reallyname = reallyname;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getAreacode() {
		return areacode;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getProvincecode() {
		return provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

}
