// Stand-in for the kankan wheel widget's AbstractWheelTextAdapter: base of the text
// adapters; subclasses give the item count and each item's text.
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	@Override
	public abstract CharSequence getItemText(int index);
}
