package com.pelvitra.app.wenwen.business.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One ViewPager page per fragment, in list order. The tab titles are given to the tab strip by
 * the caller.
 */
public class BusinessPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragments;

    public BusinessPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
