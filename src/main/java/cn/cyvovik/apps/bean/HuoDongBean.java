/*
 * Pairs a rollnotice string with a pic string; it does not extend BaseBean, so it is not
 * Serializable.
 */
package cn.cyvovik.apps.bean;

public class HuoDongBean {
	String rollnotice;
	String pic;

	public String getRollnotice() {
		return rollnotice;
	}

	public void setRollnotice(String rollnotice) {
		this.rollnotice = rollnotice;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
