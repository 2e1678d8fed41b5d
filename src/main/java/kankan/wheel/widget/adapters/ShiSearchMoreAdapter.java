/*
 * City dropdown rows: gives each CityBean's name to SearchMoreAdapter, which does the inflating
 * and the row highlighting.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import cn.cyvovik.apps.bean.CityBean;

import java.util.List;

/**
 * 市下拉列表
 */
public class ShiSearchMoreAdapter extends SearchMoreAdapter<CityBean> {

	public ShiSearchMoreAdapter(Context context, List<CityBean> items, int layoutRes) {
		super(context, items, layoutRes);
	}

	@Override
	protected String getName(CityBean item) {
		return item.getName();
	}
}
