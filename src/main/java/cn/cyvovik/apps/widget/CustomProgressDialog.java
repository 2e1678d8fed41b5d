/*
 * Builds a title-less dialog showing the progress layout. Callers go through createDialog, because
 * setMessage looks up a view that exists only once that layout is set.
 */
package cn.cyvovik.apps.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.cyvovik.apps.qplg.R;

/**
 * 加载中对话框: a spinner with a message below it.
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// The no-title feature must be requested before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_progress_dialog);
		return dialog;
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.progress_message)).setText(message);
	}

}
