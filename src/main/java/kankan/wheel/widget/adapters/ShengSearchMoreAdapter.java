/*
 * Province dropdown rows: gives each ProvinceBean's name to SearchMoreAdapter, which does the
 * inflating and the row highlighting.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import cn.cyvovik.apps.bean.ProvinceBean;

import java.util.List;

/**
 * 省下拉列表
 */
public class ShengSearchMoreAdapter extends SearchMoreAdapter<ProvinceBean> {

	public ShengSearchMoreAdapter(Context context, List<ProvinceBean> items, int layoutRes) {
		super(context, items, layoutRes);
	}

	@Override
	protected String getName(ProvinceBean item) {
		return item.getName();
	}
}
