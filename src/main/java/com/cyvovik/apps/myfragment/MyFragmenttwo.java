/*
 * Fragment that inflates start_actvity with the given context and sets the Fragment01Linear
 * background to yindaoye_2; it has no listeners, handler or dialog.
 */
package com.cyvovik.apps.myfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvovik.apps.qplg.R;

@SuppressLint("ValidFragment")
public class MyFragmenttwo extends Fragment {
	private Context ctx;
	public MyFragmenttwo(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * WrongViewCast is suppressed for casting Fragment01Linear to RelativeLayout. The layout must
	 * hold a RelativeLayout with that id, or the cast throws.
	 */
	@SuppressLint("WrongViewCast")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=View.inflate(ctx, R.layout.start_actvity, null);
		RelativeLayout mRel =(RelativeLayout) view.findViewById(R.id.Fragment01Linear);
		mRel.setBackgroundResource(R.drawable.yindaoye_2);
		return view;
	}
	
}
