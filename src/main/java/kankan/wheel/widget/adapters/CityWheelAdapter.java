package kankan.wheel.widget.adapters;

import android.content.Context;

import cn.cyvovik.apps.bean.CityBean;

import java.util.List;

/**
 * The simple list wheel adapter, 代表城市
 */
public class CityWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private List<CityBean> items;

	/**
	 * Constructor
	 * @param context the current context
	 * @param list the items
	 */
	public CityWheelAdapter(Context context, List<CityBean> list) {
		super(context);
		this.items = list;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.size()) {
			CityBean item = items.get(index);
			return item.getName().toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
	
}
