// Stand-in for the kankan wheel widget's AbstractWheelTextAdapter: base of the text
// adapters; subclasses give the item count and each item's text.
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** The subclasses pass their context; nothing here needs it. */
	protected AbstractWheelTextAdapter(Context context) {
	}

	@Override
	public abstract CharSequence getItemText(int index);
}
