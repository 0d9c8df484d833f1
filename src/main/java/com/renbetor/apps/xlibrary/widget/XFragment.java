package com.renbetor.apps.xlibrary.widget;

import android.support.v4.app.Fragment;

/**
 * A fragment for a ViewPager that loads its data only when it is shown. mIsVisible follows the
 * pager's user-visible hint, and lazyLoad runs each time the page becomes visible. The hint can
 * arrive before onCreateView, so a subclass checks in onCreateView whether it is already
 * visible and loads then.
 */
public abstract class XFragment extends Fragment {
	protected boolean mIsVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		mIsVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	/**
	 * Loads the page's data; called whenever the page becomes visible.
	 */
	protected abstract void lazyLoad();
}
