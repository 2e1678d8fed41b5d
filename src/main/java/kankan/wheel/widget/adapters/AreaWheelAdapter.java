package kankan.wheel.widget.adapters;

import android.content.Context;

import cn.cyvovik.apps.bean.AreaBean;

import java.util.List;

/**
 * The simple list wheel adapter, 代表地区
 */
public class AreaWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private List<AreaBean> items;

	/**
	 * Constructor
	 * @param context the current context
	 * @param areaList the items
	 */
	public AreaWheelAdapter(Context context, List<AreaBean> areaList) {
		super(context);
		this.items = areaList;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.size()) {
			AreaBean item = items.get(index);
			return item.getName().toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
	
}
