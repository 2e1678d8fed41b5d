package kankan.wheel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvovik.apps.qplg.R;

/**
 * 提示框: a message and one button, built by chaining
 * new AlertDialog(ctx).builder().setMsg(..).setNegativeButton(..).show().
 * The button closes the dialog, then runs its listener if one is given.
 */
public class AlertDialog extends Dialog {

	public AlertDialog(Context context) {
		super(context);
	}

	public AlertDialog builder() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		((TextView) findViewById(R.id.alert_msg)).setText(msg);
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		Button button = (Button) findViewById(R.id.alert_button);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
		return this;
	}

}
