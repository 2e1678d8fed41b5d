package cn.cyvovik.apps.bean;

/**
 * An area of a city (citycode), stored by Db; the home screen's area list uses id and name,
 * and the phone popups use it as a plain name holder.
 */
public class AreaBean {
	String id;
	String code;
	String name;
	String citycode;

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCitycode() {
		return citycode;
	}

}
