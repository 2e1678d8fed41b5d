/*
 * Area dropdown rows: gives each AreaBean's name to SearchMoreAdapter, which does the inflating
 * and the row highlighting.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import cn.cyvovik.apps.bean.AreaBean;

import java.util.List;

/**
 * 区下拉列表
 */
public class QuSearchMoreAdapter extends SearchMoreAdapter<AreaBean> {

	public QuSearchMoreAdapter(Context context, List<AreaBean> items, int layoutRes) {
		super(context, items, layoutRes);
	}

	@Override
	protected String getName(AreaBean item) {
		return item.getName();
	}
}
