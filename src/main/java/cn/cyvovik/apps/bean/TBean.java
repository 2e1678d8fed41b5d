package cn.cyvovik.apps.bean;

/**
 * A category entry; sortLetters is set locally from the pinyin of name.
 */
public class TBean {
	String id;
	String name;
	String sortLetters;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
