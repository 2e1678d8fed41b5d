/*
 * A title bar that inflates its own layout into itself and routes taps on its two buttons to
 * optional listeners. Host screens set the title, button visibility, right text and left
 * background through setters. Listeners are read at tap time, so they can be set or replaced at
 * any point after construction.
 */
package cn.cyvovik.apps.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovik.apps.qplg.R;

/**
 * 标题栏: a left button (id iv_left), a centred title and a right text button (id title_right).
 * Both buttons start hidden. A left tap goes to the LeftBtnListener if one is set, otherwise it
 * finishes the Activity that hosts the bar.
 */
public class MyTitleView extends RelativeLayout {

	public interface LeftBtnListener {
		void onLeftBtnClick();
	}

	public interface RightBtnListener {
		void onRightBtnClick();
	}

	private TextView mLeft;
	private TextView mTitle;
	private TextView mRight;
	/**
	 * With no right listener set, a tap on the right button does nothing.
	 */
	private LeftBtnListener mLeftListener;
	private RightBtnListener mRightListener;

	/**
	 * Only the (Context, AttributeSet) constructor exists, so the bar can be inflated from XML but
	 * not created with a context alone.
	 */
	public MyTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing true attaches the inflated views to this RelativeLayout, which is why
		// findViewById below finds them.
		LayoutInflater.from(context).inflate(R.layout.title_view, this, true);
		// 布局里没有给背景时用默认的标题栏颜色
		if (getBackground() == null) {
			setBackgroundResource(R.color.title_bar);
		}
		// All three views are cast to TextView, so title_view's iv_left, title_text and
		// title_right must be TextViews or subclasses, or the cast throws.
		mLeft = (TextView) findViewById(R.id.iv_left);
		mTitle = (TextView) findViewById(R.id.title_text);
		mRight = (TextView) findViewById(R.id.title_right);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLeftListener != null) {
					mLeftListener.onLeftBtnClick();
				} else if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
		mRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRightListener != null) {
					mRightListener.onRightBtnClick();
				}
			}
		});
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setLeftButtonVisibility(int visibility) {
		mLeft.setVisibility(visibility);
	}

	public void setRightButtonVisibility(int visibility) {
		mRight.setVisibility(visibility);
	}

	public void setRightText(String text) {
		mRight.setText(text);
	}

	/**
	 * Screens use this to give the left button its icon, for example top_left_wright.
	 */
	public void setLeftBackGround(int resId) {
		mLeft.setBackgroundResource(resId);
	}

	public void setLeftBtnListener(LeftBtnListener listener) {
		mLeftListener = listener;
	}

	public void setRightBtnListener(RightBtnListener listener) {
		mRightListener = listener;
	}

}
