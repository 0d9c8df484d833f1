/*
 * Keeps a row of tabs in step with a ViewPager in both directions: a tab tap calls setCurrentItem,
 * and the pager's page change listener calls selectTab, which marks one tab selected and scrolls
 * it to the centre. setViewPager rebuilds every tab from the adapter and moves the single listener
 * from any earlier pager to the new one. Tabs match pages by index.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A sideways-scrolling row of tabs for a ViewPager, one per page. A tab shows the page title (or
 * its number when the adapter gives none); tapping it opens the page, and the current page's tab
 * is drawn selected and kept in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private LinearLayout mTabsContainer;
    private ViewPager mPager;

    /**
     * A single listener instance, so it can be removed from the earlier pager when setViewPager is
     * called again.
     */
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to at least the strip's width, so a few tabs spread out instead of
        // bunching at the left.
        setFillViewport(true);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the tabs from the pager's current adapter. Call it again after the adapter or its
     * pages change.
     */
    public void setViewPager(ViewPager pager) {
        if (mPager != null) {
            // Without this the earlier pager would still move the selection of these tabs.
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mPager.addOnPageChangeListener(mPageListener);

        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TabTextView tab = new TabTextView(getContext());
            tab.setText(title != null ? title : String.valueOf(i + 1));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at tap time; the pager then reports onPageSelected, which
                    // selects this tab.
                    mPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Adding the listener reports no page, so the tab for the page already shown is selected
        // here.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
        // An index with no tab leaves all tabs unselected and the row where it is.
        if (position >= 0 && position < mTabsContainer.getChildCount()) {
            final View tab = mTabsContainer.getChildAt(position);
            // Posted so the tab has been laid out and its position and width are known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Puts the tab's centre at the strip's centre: with a strip 400 wide and a tab
                    // at 500 that is 100 wide, the strip scrolls to 350 and shows the tab from 150
                    // to 250; the scroll view keeps the target within its range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
