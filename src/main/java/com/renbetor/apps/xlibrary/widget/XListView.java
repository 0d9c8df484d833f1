package com.renbetor.apps.xlibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renbetor.apps.xlibrary.interfaces.IXListViewListener;

/**
 * A ListView with a pull-down-to-refresh header and a pull-up-to-load-more footer.
 * 
 * The header is always the list's first row, so item positions passed to an item click listener
 * are one more than the adapter's, and getAdapter returns a HeaderViewListAdapter. Pulling the
 * header past its full height and letting go calls IXListViewListener.onRefresh; the header then
 * stays open until stopRefresh. With setPullLoadEnable(true) the footer shows under the last row,
 * and pulling it up or tapping it calls onLoadMore until stopLoadMore.
 */
public class XListView extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private static final int SCROLL_DURATION = 400;
	/** How far the footer must be pulled up, in dp, to load more on release. */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/** The header and footer follow the finger at this fraction of its travel. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private ValueAnimator mHeaderAnimator;
	private ValueAnimator mFooterAnimator;
	private float mLastY = -1;

	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeaderHeight = dp(60);

		// header: a container whose height is the visible part, holding fixed-height content
		// at its bottom
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.HORIZONTAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.INVISIBLE);
		mHeaderContent.addView(mHeaderProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.setPadding(dp(8), 0, 0, 0);
		mHeaderHint = makeText(context, 14);
		mHeaderTime = makeText(context, 12);
		mHeaderTime.setVisibility(View.GONE);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		mHeaderContent.addView(texts);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
		// a list measures a row of height 0 as wrap_content, so the header sits in a wrapper row
		LinearLayout headerRow = new LinearLayout(context);
		headerRow.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		setHeaderState(STATE_NORMAL);
		addHeaderView(headerRow);

		// footer: content whose bottom margin grows while it is pulled up
		mFooterView = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setPadding(0, dp(12), 0, dp(12));
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterContent.addView(mFooterProgress);
		mFooterHint = makeText(context, 14);
		mFooterHint.setPadding(dp(8), 0, 0, 0);
		mFooterContent.addView(mFooterHint);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setFooterState(STATE_NORMAL);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in once, before the first adapter, so it stays the last row
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Turns pull-down refreshing on or off; with it off the header never opens.
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * Shows (true) or hides (false) the load-more footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.GONE);
		} else {
			setFooterState(mPullLoading ? STATE_LOADING : STATE_NORMAL);
			mFooterContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows time in the header as the time of the last refresh; null or empty hides the line.
	 */
	public void setRefreshTime(String time) {
		if (time == null || time.length() == 0) {
			mHeaderTime.setVisibility(View.GONE);
		} else {
			mHeaderTime.setText("上次更新时间: " + time);
			mHeaderTime.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ends a refresh: the header closes.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * Ends a load-more: the footer goes back to its normal state.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/**
	 * Acts as if the user had pulled the header down and let go: the header opens in its loading
	 * state and the listener's onRefresh runs.
	 */
	public void analogScroller() {
		if (!mEnablePullRefresh || mPullRefreshing) {
			return;
		}
		setSelection(0);
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		animateHeaderTo(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			// the finger takes over from a header or footer still rolling back
			if (mHeaderAnimator != null) {
				mHeaderAnimator.cancel();
			}
			if (mFooterAnimator != null) {
				mFooterAnimator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// at the top: the header follows the finger
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// at the bottom: the footer follows the finger
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad && getFooterBottomMargin() > dp(PULL_LOAD_MORE_DELTA)) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
		}
		setSelection(0);
	}

	/**
	 * Rolls the header back: fully closed, or to its full height while a refresh runs.
	 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		if (height == 0) {
			return;
		}
		if (mPullRefreshing && height <= mHeaderHeight) {
			return;
		}
		animateHeaderTo(mPullRefreshing ? mHeaderHeight : 0);
	}

	private void animateHeaderTo(int height) {
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		mHeaderAnimator = ValueAnimator.ofInt(getHeaderVisibleHeight(), height);
		mHeaderAnimator.setDuration(SCROLL_DURATION);
		mHeaderAnimator.setInterpolator(new DecelerateInterpolator());
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.start();
	}

	private void updateFooterHeight(float delta) {
		int height = getFooterBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			setFooterState(height > dp(PULL_LOAD_MORE_DELTA) ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		if (bottomMargin > 0) {
			if (mFooterAnimator != null) {
				mFooterAnimator.cancel();
			}
			mFooterAnimator = ValueAnimator.ofInt(bottomMargin, 0);
			mFooterAnimator.setDuration(SCROLL_DURATION);
			mFooterAnimator.setInterpolator(new DecelerateInterpolator());
			mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					setFooterBottomMargin((Integer) animation.getAnimatedValue());
				}
			});
			mFooterAnimator.start();
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}

	private int getFooterBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		if (margin < 0) {
			margin = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = margin;
		mFooterContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		switch (state) {
		case STATE_READY:
			mHeaderHint.setText("松开刷新数据");
			mHeaderProgress.setVisibility(View.INVISIBLE);
			break;
		case STATE_LOADING:
			mHeaderHint.setText("正在加载...");
			mHeaderProgress.setVisibility(View.VISIBLE);
			break;
		default:
			mHeaderHint.setText("下拉刷新");
			mHeaderProgress.setVisibility(View.INVISIBLE);
			break;
		}
	}

	private void setFooterState(int state) {
		switch (state) {
		case STATE_READY:
			mFooterHint.setText("松开载入更多");
			mFooterProgress.setVisibility(View.GONE);
			break;
		case STATE_LOADING:
			mFooterHint.setText("正在加载...");
			mFooterProgress.setVisibility(View.VISIBLE);
			break;
		default:
			mFooterHint.setText("查看更多");
			mFooterProgress.setVisibility(View.GONE);
			break;
		}
	}

	private TextView makeText(Context context, int sp) {
		TextView tv = new TextView(context);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(Color.GRAY);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private int dp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
