/*
 * Activity that adds nothing beyond showing the my_business layout; the find-views, message and
 * listener hooks BaseActivity requires are left empty.
 */
package my_business;

import android.os.Bundle;
import android.os.Message;

import com.cyvovik.apps.qplg.BaseActivity;
import com.cyvovik.apps.qplg.R;

public class MyBusinessActivity extends BaseActivity {

	@Override
	protected void findViews() {

	}

	@Override
	protected void handleMsg(Message msg) {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_business);
	}

}
