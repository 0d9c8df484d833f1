package com.pelvitra.app.wenwen.fragment.base;

/**
 * A fragment that is told when it starts and stops being seen, so it can load its data only once
 * the user is on its page. A page counts as seen while it is resumed, not hidden and has the user
 * visible hint (which a ViewPager gives to its current page only).
 */
public class LazyFragment extends BaseFragment {

    private boolean mVisibleToUser = false;

    /**
     * Called on every change. invokeInResumeOrPause is true when onResume or onPause caused it,
     * and false when a page switch (the visible hint) or a show/hide did.
     */
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the first onResume the change is left to onResume.
        if (isResumed()) {
            changeVisibleToUser(isVisibleToUser && !isHidden(), false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            changeVisibleToUser(!hidden && getUserVisibleHint(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            changeVisibleToUser(true, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        changeVisibleToUser(false, true);
    }

    private void changeVisibleToUser(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (mVisibleToUser == isVisibleToUser) {
            return;
        }
        mVisibleToUser = isVisibleToUser;
        onVisibleToUserChanged(isVisibleToUser, invokeInResumeOrPause);
    }
}
