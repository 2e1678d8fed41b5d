/*
 * WebView whose isFocused reports true in every case; the three constructors only forward to the
 * matching WebView constructors.
 */
package cn.cyvovik.apps.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FocusWebView extends WebView {

	public FocusWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FocusWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FocusWebView(Context context) {
		super(context);
	}

	/**
	 * Ignores the real focus state, so any code asking this view whether it is focused gets true.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
	
}
