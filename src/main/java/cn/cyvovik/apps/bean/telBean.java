package cn.cyvovik.apps.bean;

/**
 * A named phone number of a logistics company.
 */
public class telBean extends BaseBean {
	String name;
	String tel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
