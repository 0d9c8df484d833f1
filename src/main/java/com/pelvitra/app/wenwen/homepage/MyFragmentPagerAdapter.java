/*
 * Pages over a fixed list of pre-built views: instantiateItem adds the view at a position to the
 * pager and returns that view as its key, which lets isViewFromObject compare by identity, and
 * destroyItem removes it again.
 */
package com.pelvitra.app.wenwen.homepage;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends PagerAdapter {

	private ArrayList<View> mViews;

	public MyFragmentPagerAdapter(ArrayList<View> views) {
		this.mViews = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes by position from the list, not by the passed object.
		ViewPager pViewPager = ((ViewPager) container);
		if (pViewPager != null) {
			pViewPager.removeView(mViews.get(position));
		}
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
