package kankan.wheel.widget.adapters;

import android.content.Context;

import cn.cyvovik.apps.bean.ProvinceBean;

import java.util.List;

/**
 * The simple list wheel adapter, 代表省
 */
public class ProviceWheelAdapter extends AbstractWheelTextAdapter {

	// items
	private List<ProvinceBean> items;

	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ProviceWheelAdapter(Context context, List<ProvinceBean> items) {
		super(context);
		this.items = items;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.size()) {
			ProvinceBean item = items.get(index);
			return item.getName().toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
	
}
