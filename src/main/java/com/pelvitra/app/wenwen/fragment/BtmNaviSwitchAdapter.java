/*
 * Feeds a ViewPager a fixed list of fragments and optional page titles through
 * FragmentPagerAdapter. Position i maps to index i of the fragment list and, when a non-empty
 * title list is given, to index i of the title list.
 */
package com.pelvitra.app.wenwen.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏切换
 */
public class BtmNaviSwitchAdapter extends FragmentPagerAdapter{

    private List<Fragment> mFragments;
    private List<String> titleList;

    public BtmNaviSwitchAdapter(FragmentManager fm , List<Fragment> fragments) {
        super(fm);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (fragments == null){
            fragments = new ArrayList<>();
        }
        this.titleList = null;
        this.mFragments = fragments;
    }

    public BtmNaviSwitchAdapter(FragmentManager fm , List<Fragment> fragments, List<String> titleList) {
        super(fm);
        if (fragments == null){
            fragments = new ArrayList<>();
        }
        this.mFragments = fragments;
        this.titleList = titleList;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list falls back to the superclass title.
        if (null != titleList && titleList.size()>0){
            return titleList.get(position);
        }else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale, so the pager rebuilds its pages after
        // notifyDataSetChanged instead of keeping them in place.
        return POSITION_NONE;
    }
}
