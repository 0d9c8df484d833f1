// Stand-in for the TwinklingRefreshLayout library (not served by any registry): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

/**
 * Listener for TwinklingRefreshLayout with empty callbacks to override.
 */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
