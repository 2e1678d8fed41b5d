/*
 * Fragment that reuses layout fragment_my03 with a yindaoye_5 background and a login button. On
 * click the context is cast to YiDaoYe. When its flag is true, isFirstRun is set false in the
 * "share" preferences, LoginActivity starts and the activity finishes right away. When the flag is
 * false, a progress dialog appears and handler is handed to YiDaoYe via setHandler; handleMessage
 * performs the same preference write and navigation once the dialog is dismissed.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.cyvovik.apps.widget.CustomProgressDialog;

import com.cyvovik.apps.qplg.LoginActivity;
import com.cyvovik.apps.qplg.R;
import com.cyvovik.apps.qplg.YiDaoYe;

@SuppressLint("ValidFragment")
public class MyFragmentfive extends Fragment {
	
	/**
	 * Built lazily by the first showProgressDialog call and kept for reuse; null before that.
	 */
	private CustomProgressDialog progressDialog = null;
	
	 /**
	  * Reacts to any message the same way; what and the other fields of msg are not inspected.
	  */
	 Handler handler = new Handler(){
	    	public void handleMessage(Message msg){
	    		// commit writes synchronously, so the flag is stored before the activity is
	    		// finished below.
	    		SharedPreferences sharedPreferences=ctx.getSharedPreferences("share", Context.MODE_PRIVATE); 
	    		SharedPreferences.Editor editor = sharedPreferences.edit();
	    		editor.putBoolean("isFirstRun", false);
	    		editor.commit();
	    		
	    		 // Only dismisses when the dialog exists and is showing; a null dialog is skipped.
	    		 if (dialogIsShow()) progressDialog.dismiss();
	    		Intent intent = new Intent(ctx,LoginActivity.class);
				ctx.startActivity(intent);
				Activity activity = (Activity) ctx;
				activity.finish();	
	    	}
	    };
	private Context ctx;
	
	public MyFragmentfive(Context ctx) {
		this.ctx = ctx;
	}

	public void showProgressDialog() {
		showProgressDialog(null, null, false);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=View.inflate(ctx, R.layout.fragment_my03, null);
		// Changes the Fragment01Linear background to yindaoye_5 so the shared layout shows this
		// page's image.
		RelativeLayout mRel =(RelativeLayout) view.findViewById(R.id.Fragment01Linear);
		mRel.setBackgroundResource(R.drawable.yindaoye_5);
		
		ImageView mBtn=(ImageView) view.findViewById(R.id.MyLoginBtn);
        mBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YiDaoYe yy = (YiDaoYe) ctx;
				if(yy.flag){
					SharedPreferences sharedPreferences=ctx.getSharedPreferences("share", Context.MODE_PRIVATE); 
		    		SharedPreferences.Editor editor = sharedPreferences.edit();
		    		editor.putBoolean("isFirstRun", false);
		    		editor.commit();
					Intent intent = new Intent(ctx,LoginActivity.class);
					ctx.startActivity(intent);
					Activity activity = (Activity) ctx;
					activity.finish();	
				}else {
					showProgressDialog();
					yy.setHandler(handler);
				}
			}
		});
		
        
		return view;
	}
	
	/**
	 * With msg null or empty the default text is used. The text is applied only when the dialog is
	 * created, so a later msg on a reused dialog has no effect.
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
		// Set again on every call. Returning true for KEYCODE_BACK swallows the back key so the
		// dialog stays up; other keys fall through with false.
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
