/*
 * Fragment that inflates start_actvity and sets the Fragment01Linear background to yindaoye_4,
 * attaching no listeners to the view. It also holds a handler whose handleMessage writes
 * isFirstRun=false to the "share" preferences, starts LoginActivity and finishes the host
 * activity. It adds a lazily created progress dialog that ignores the back key. Nothing in this
 * class sends to the handler or opens the dialog itself.
 */
package com.cyvovik.apps.myfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.cyvovik.apps.widget.CustomProgressDialog;

import com.cyvovik.apps.qplg.LoginActivity;
import com.cyvovik.apps.qplg.R;

@SuppressLint("ValidFragment")
public class MyFragmentfour extends Fragment {
	
	/**
	 * Null until showProgressDialog first creates it; reused on later calls.
	 */
	private CustomProgressDialog progressDialog = null;
	
	 Handler handler = new Handler(){
	    	public void handleMessage(Message msg){
	    		// Uses the same "share" file and isFirstRun key as the other fragments' handlers.
	    		// commit stores the value synchronously before the activity finishes.
	    		SharedPreferences sharedPreferences=ctx.getSharedPreferences("share", Context.MODE_PRIVATE); 
	    		SharedPreferences.Editor editor = sharedPreferences.edit();
	    		editor.putBoolean("isFirstRun", false);
	    		editor.commit();
	    		
	    		 dialogIsShow();
	    		Intent intent = new Intent(ctx,LoginActivity.class);
				ctx.startActivity(intent);
				// The cast throws ClassCastException unless ctx is an Activity.
				Activity activity = (Activity) ctx;
				activity.finish();	
	    	}
	    };
	private Context ctx;
	
	public MyFragmentfour(Context ctx) {
		this.ctx = ctx;
	}

	public void showProgressDialog() {
		showProgressDialog(null, null, false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=View.inflate(ctx, R.layout.start_actvity, null);
		RelativeLayout mRel =(RelativeLayout) view.findViewById(R.id.Fragment01Linear);
		mRel.setBackgroundResource(R.drawable.yindaoye_4);
		return view;
	}

	
	/**
	 * An empty or null msg gives the default text, and the message is set only when the dialog is
	 * first built.
	 */
	public void showProgressDialog(String msg, final String requestUrl,
			final boolean canDelete) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(ctx);
			if (!TextUtils.isEmpty(msg)) {
				progressDialog.setMessage(msg);
			} else {
				progressDialog.setMessage("加载中...");
			}

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
		}
		// Consuming KEYCODE_BACK keeps the dialog from being closed by the back key; every other
		// key returns false.
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				}
				return false;
			}
		});

		progressDialog.show();
	}
	
    public boolean dialogIsShow() {

        if (progressDialog == null)
            return false;
        return progressDialog.isShowing();

    }
    
	
}
