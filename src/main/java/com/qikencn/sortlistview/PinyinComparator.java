package com.qikencn.sortlistview;

import java.util.Comparator;

import cn.cyvovik.apps.bean.TBean;

/**
 * Orders beans by their sort letter A-Z, with "#" after all letters.
 */
public class PinyinComparator implements Comparator<TBean> {

	public int compare(TBean o1, TBean o2) {
		String a = o1.getSortLetters();
		String b = o2.getSortLetters();
		if (a.equals("#") && !b.equals("#")) {
			return 1;
		}
		if (!a.equals("#") && b.equals("#")) {
			return -1;
		}
		return a.compareTo(b);
	}

}
