/*
 * Binds a list of TBean to sort_item rows, each showing the bean's name, with a letter header on
 * the first row of each letter group only. Each inflated row caches its two TextViews in a
 * ViewHolder stored as the view's tag. The header test calls getPositionForSection, which scans
 * the list from the top on every bind.
 */
package com.qikencn.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.cyvovik.apps.bean.TBean;

import com.cyvovik.apps.qplg.R;

/**
 * Rows of the letter-sorted list: the name, and above the first row of each letter group a header
 * with that letter.
 */
public class SortAdapter extends BaseAdapter {

	private List<TBean> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<TBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated once and its TextViews are cached in the tag, so recycled rows
		// skip the findViewById lookups.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.sort_item, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.sort_letter);
			viewHolder.tvName = (TextView) view.findViewById(R.id.sort_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		TBean bean = list.get(position);
		// 该组字母第一次出现的位置显示字母标题
		int section = bean.getSortLetters().charAt(0);
		// The header shows only when this row is the first one with its letter. Example: sort
		// letters A, A, B put headers at positions 0 and 2; position 1 finds its A first at 0 and
		// hides its header. GONE, not INVISIBLE, so a hidden header takes no space.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(bean.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvName.setText(bean.getName());
		return view;
	}

	static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
	}

	/**
	 * 第一个首字母为 section 的位置, 没有则 -1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
			// The first match wins because the scan always starts at index 0.
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

}
