/*
 * Full-screen pager that shows the picture addresses passed in the intent, opening on the
 * requested page. onCreate builds the layout in code: a black frame holding the ViewPager, with a
 * page counter at the bottom. The inner adapter creates one ImageView per page, loads its picture
 * and finishes the activity when it is tapped. A page-change listener keeps the counter in step
 * with the visible page.
 */
package com.pelvitra.app.wenwen.question;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvitra.app.wenwen.util.ImageLoadUtil;
import com.renbetor.apps.xlibrary.misc.X;

import java.util.ArrayList;

/**
 * Full-screen pager over the pictures in the "image_urls" extra, opening on "image_index". A
 * counter shows the page, a tap on a picture closes the screen.
 */
public class ImagePagerActivity extends Activity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private ArrayList<String> mUrls;
	private TextView mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		// With no list passed, the pager has zero pages and the counter stays blank, instead of
		// failing on a null list.
		if (mUrls == null) {
			mUrls = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mIndicator = new TextView(this);
		mIndicator.setTextColor(Color.WHITE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// The counter sits 20dp above the bottom edge, converted to pixels for the screen.
		lp.bottomMargin = X.Helper.DP2PX(20, this);
		root.addView(mIndicator, lp);
		setContentView(root);

		pager.setAdapter(new ImagePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
		// An index out of range is ignored and the pager stays on page 0. Index 0 needs no call
		// because it is already the first page.
		if (index > 0 && index < mUrls.size()) {
			pager.setCurrentItem(index);
		}
		// Sets the counter for the opening page directly, rather than relying on the listener for
		// it.
		updateIndicator(pager.getCurrentItem());
	}

	private void updateIndicator(int position) {
		// The counter is one-based. For example, position 0 of 3 pictures shows "1/3", and an
		// empty list shows nothing.
		mIndicator.setText(mUrls.size() == 0 ? "" : (position + 1) + "/" + mUrls.size());
	}

	class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so comparing the view
			// with the key is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImagePagerActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ImageLoadUtil.loadImageView(ImagePagerActivity.this, imageView, mUrls.get(position));
			// The view is added to the container before it is returned; destroyItem removes that
			// same view.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
