/*
 * A full-screen viewer for one image whose address comes in the url extra. The image loader
 * fetches it and caches it on disk, and a tap on the image closes the screen.
 */
package com.cyvovik.apps.qplg;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 查看头像: 全屏显示 "url" 的图片，点一下关闭
 */
public class ChaKanTouXiangActivity extends BaseActivity {
	private ImageView mImage;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chakantouxiang);
		// A null or empty url shows ic_empty; a failed load shows ic_error.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).cacheOnDisk(true).build();
		findViews();
		setListeners();
		// Loading starts only after findViews, because mImage must already be set.
		imageLoader.displayImage(getIntent().getStringExtra("url"), mImage, options);
	}

	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		mImage = (ImageView) findViewById(R.id.touxiang);
	}

	@Override
	protected void setListeners() {
		mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
