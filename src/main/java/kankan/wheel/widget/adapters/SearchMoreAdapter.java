/*
 * Shows one name per row for the province, city and area dropdowns; a subclass supplies only
 * getName. Rows come from the caller's layout, and the text goes into its shop_list2_text view.
 * One row at a time can be highlighted, chosen by position with setSelectItem.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvovik.apps.qplg.R;

import java.util.List;

/**
 * 省、市、区下拉列表的共同部分: one name per row (layout given by the caller, holding shop_list2_text); the row set
 * with setSelectItem is highlighted, -1 highlights none. Callers refresh with notifyDataSetChanged.
 */
public abstract class SearchMoreAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> items;
	private int layoutRes;
	/**
	 * Position of the highlighted row; -1 matches no position, so no row is highlighted.
	 */
	private int selectItem = -1;

	protected SearchMoreAdapter(Context context, List<T> items, int layoutRes) {
		this.context = context;
		this.items = items;
		this.layoutRes = layoutRes;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are only inflated when none is recycled, so both background branches below must run
		// on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.shop_list2_text);
		text.setText(getName(items.get(position)));
		// A recycled row keeps its last background, so non-selected rows are reset to transparent
		// explicitly.
		if (position == selectItem) {
			convertView.setBackgroundResource(R.color.row_selected);
		} else {
			convertView.setBackgroundResource(android.R.color.transparent);
		}
		return convertView;
	}

	protected abstract String getName(T item);
}
