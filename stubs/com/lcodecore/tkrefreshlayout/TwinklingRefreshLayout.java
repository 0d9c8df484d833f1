// Stand-in for the TwinklingRefreshLayout library (not served by any registry): only the members this app calls.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around a list that shows a header while refreshing. There is no pull gesture here: a
 * refresh starts with startRefresh and a load-more with startLoadMore; each calls the listener
 * on the main thread after the current message, as a finished pull would. The app itself never
 * calls startLoadMore; it is how a test reaches onLoadMore.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RefreshListenerAdapter listener;
    private View headerView;
    private boolean enableLoadmore = true;
    private boolean refreshing = false;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * The header sits at the top of the frame, hidden until a refresh starts.
     */
    public void setHeaderView(View header) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = header;
        if (header != null) {
            int height = (int) (56 * getResources().getDisplayMetrics().density);
            header.setVisibility(refreshing ? VISIBLE : GONE);
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        }
    }

    /**
     * The header always floats over the content here, so there is nothing to switch.
     */
    public void setFloatRefresh(boolean floatRefresh) {
    }

    /**
     * This stand-in has no pull gesture to turn off; startRefresh works either way.
     */
    public void setEnableRefresh(boolean enableRefresh) {
    }

    /**
     * false means there is nothing more to load: startLoadMore does nothing.
     */
    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void startRefresh() {
        refreshing = true;
        showHeader(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void startLoadMore() {
        if (!enableLoadmore) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadMore(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    public void finishRefreshing() {
        refreshing = false;
        showHeader(false);
    }

    /**
     * Nothing is shown while loading more, so there is nothing to hide.
     */
    public void finishLoadmore() {
    }

    private void showHeader(boolean show) {
        if (headerView == null) {
            return;
        }
        headerView.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            headerView.bringToFront();
        }
    }
}
