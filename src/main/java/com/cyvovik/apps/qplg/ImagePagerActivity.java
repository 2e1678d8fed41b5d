/*
 * Shows a swipeable full-screen gallery of image URLs read from the launching intent and opens it
 * at the requested page. onCreate builds the display options and fills imageUrls, taking the
 * String array extra first and the string list extra otherwise. findViews then attaches an adapter
 * that creates one ImageView per page and passes its URL to the inherited imageLoader. The adapter
 * reads imageUrls, so that field must be filled before findViews sets the adapter and before
 * setCurrentItem picks the start page.
 */
package com.cyvovik.apps.qplg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 大图浏览: "imageUrls"（String[] 或 ArrayList<String>）逐张翻看，从 "position" 开始
 */
public class ImagePagerActivity extends BaseActivity {
	private ViewPager pager;
	private String[] imageUrls;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		// RGB_565 drops alpha and uses less memory per pixel than ARGB_8888, and EXACTLY scales
		// the decoded bitmap to the target view size. resetViewBeforeLoading clears a recycled
		// page before its new image arrives.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
		// 圈子页传 String[]，商家和物流详情传 ArrayList<String>
		imageUrls = getIntent().getStringArrayExtra("imageUrls");
		// The list form is read only when there is no String array extra, and it is copied into an
		// array so both sources end up in the same field.
		if (imageUrls == null) {
			ArrayList<String> list = getIntent().getStringArrayListExtra("imageUrls");
			imageUrls = list.toArray(new String[list.size()]);
		}
		findViews();
		setListeners();
		// Runs after the adapter is set, and ViewPager clamps an out-of-range position into the
		// page count.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	protected void handleMsg(Message msg) {
	}

	@Override
	protected void findViews() {
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
	}

	@Override
	protected void setListeners() {
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each page is added to the container here and removed again in destroyItem. The view
			// itself is returned as the page's key object, which isViewFromObject compares by
			// identity.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageLoader.displayImage(imageUrls[position], imageView, options);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
