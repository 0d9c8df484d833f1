/*
 * Pull-to-refresh container that wraps its first child, an XGridView. It adds a header that
 * appears when the grid is at its top and dragged down, and a footer that appears when the grid is
 * at its bottom and dragged up. An XML attribute read in the constructor picks header only (0),
 * footer only (1) or both (2), and the views are built on the first pre-draw. Drags become margin
 * changes on the header and grid, and a full pull followed by release calls onRefreshData.
 * finishRefresh hides the header with a Scroller animation and hides the footer again.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelvitra.app.wenwen.R;
import com.pelvitra.app.wenwen.interfaces.XIntefaces;
import com.renbetor.apps.xlibrary.misc.X;
import com.renbetor.apps.xlibrary.widget.XGridView;

public class PBRelativeLayout extends RelativeLayout
{
	/**
	 * Raw screen Y recorded on ACTION_DOWN. doMove gets the total drag since that press, not the
	 * step since the last event.
	 */
	private int mLastY;
	public Scroller mScroller;
	/**
	 * 0 builds only the header, 1 only the footer, 2 both; any other value builds neither.
	 */
	int mShowProgressbar = 0;
	private boolean mInit = false;
	Context mContext;
	/**
	 * Replaced in the constructor by X.Helper.DP2PX(40, context). The result is the height of the
	 * header and footer and the farthest the grid's top margin can be pushed.
	 */
	private int PROGRESSBAR_HEIGHT = 40;

	private HeaderView mHeaderView;
	private RelativeLayout mFooterView;
	private ProgressBar mHeaderPBar;
	private ImageView mHeaderIndicator;
	private TextView mHeaderText;
	private ProgressBar mFooterPBar;
	private TextView mFooterText;

	/**
	 * Starts as INVALID, so the first updateHeaderView call always applies its state.
	 */
	public int  mHeaderViewStatus = -1;
	public static final int INVALID = -1;
	public static final int READY_TO_REFRESH = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public int mFooterViewStatus = -1;

	private XIntefaces.IRefreshListener mRefreshListener;
	/**
	 * Set in init only when the first child is an XGridView. While it is null, doMove consumes
	 * every move and changes nothing.
	 */
	XGridView mGV = null;
	/**
	 * Reset on each press and set once the header has been dragged; doMove returns it, which
	 * decides whether downward drags are intercepted.
	 */
	boolean mTouchedReturn = false;

	public PBRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mContext = context;
		PROGRESSBAR_HEIGHT = com.renbetor.apps.xlibrary.misc.X.Helper.DP2PX(PROGRESSBAR_HEIGHT, mContext);

		// Index 0 of the progressbar styleable, default 0, so the header-only layout is the
		// default.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.progressbar);
		mShowProgressbar = a.getInt(0, 0);
		a.recycle();

		// Layout children from XML are added after the constructor runs, and the footer needs
		// getHeight(), so init waits for the first pre-draw. The listener stays registered, and
		// mInit makes init run once.
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override public boolean onPreDraw()
			{

				if (!mInit)
				{
					mInit = true;
					init();
				}

				return true;
			}
		});
	}

	private void init()
	{
		mScroller = new Scroller(mContext);

		if (mShowProgressbar == 0 || mShowProgressbar == 2)
		{
			mHeaderView = (HeaderView) LayoutInflater.from(mContext).inflate(R.layout.ww_loadheader, null);
			mHeaderIndicator = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
			mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
			mHeaderPBar = (ProgressBar)mHeaderView.findViewById(R.id.pull_to_refresh_progress);

			mHeaderView.setMinimumHeight(PROGRESSBAR_HEIGHT);
			RelativeLayout.LayoutParams lpFL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					PROGRESSBAR_HEIGHT);
			// A negative top margin equal to the header's height places it just above the top
			// edge, hidden until it is pulled down.
			lpFL.topMargin = -PROGRESSBAR_HEIGHT;
			mHeaderView.setLayoutParams(lpFL);

			addView(mHeaderView);
		}

		if (mShowProgressbar == 1 || mShowProgressbar == 2)
		{
			mFooterView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.ww_loadfooter, null);
			mFooterPBar = (ProgressBar) mFooterView.findViewById(R.id.footer_progressbar);
			mFooterText = (TextView) mFooterView.findViewById(R.id.footer_hint_textview);

			RelativeLayout.LayoutParams lpFL = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					PROGRESSBAR_HEIGHT);
			// Puts the footer at the bottom of this layout, using the height measured at first
			// draw; it stays GONE until an upward drag at the bottom.
			lpFL.topMargin = getHeight() - PROGRESSBAR_HEIGHT;
			mFooterView.setLayoutParams(lpFL);
			mFooterView.setMinimumHeight(PROGRESSBAR_HEIGHT);

			addView(mFooterView);
			mFooterView.setVisibility(View.GONE);

			mFooterView.setOnClickListener(new OnClickListener()
			{
				@Override public void onClick(View v)
				{
					if (null != mRefreshListener)
					{
						updateFooterView(REFRESHING);
						invalidate();
						mRefreshListener.onRefreshData();
					}
				}
			});
		}

		// The header and footer were appended with addView, so index 0 is still the first child
		// from the XML.
		if (getChildCount() > 0)
		{
			View view = getChildAt(0);// 获取XGridView
			if (view instanceof XGridView)
			{
				mGV = (XGridView) view;
			}
		}
	}

	public void setRefreshListener(XIntefaces.IRefreshListener listener)
	{
		mRefreshListener = listener;
	}

	/**
	 * Does nothing when the status is unchanged, so repeated move events don't reset the text.
	 * REFRESHING leaves the indicator as the previous status left it.
	 */
	private void updateHeaderView(int status)
	{
		if (mHeaderViewStatus == status)
			return;

		Log.d("ooxx", "HeaderView status:" + status);
		mHeaderViewStatus = status;
		mHeaderView.setVisibility(View.VISIBLE);
		if (status == READY_TO_REFRESH)
		{
			mHeaderPBar.setVisibility(View.GONE);
			mHeaderIndicator.setVisibility(View.VISIBLE);
			mHeaderText.setText(mContext.getResources().getString(R.string.pull_to_refresh_pull_label));
		}
		else if (status == RELEASE_TO_REFRESH)
		{
			mHeaderPBar.setVisibility(View.GONE);
			mHeaderIndicator.setVisibility(View.GONE);
			mHeaderText.setText(mContext.getResources().getString(R.string.RELEASE_TO_REFRESH));
		}
		else if (status == REFRESHING)
		{
			mHeaderPBar.setVisibility(View.VISIBLE);
			mHeaderText.setText(mContext.getResources().getString(R.string.REFRESHING));
		}
		mHeaderView.invalidate();
	}

	/**
	 * Only READY_TO_REFRESH and REFRESHING change the footer views; any other status is only
	 * stored.
	 */
	private void updateFooterView(int status)
	{
		if (mFooterViewStatus == status)
			return;

		mFooterViewStatus = status;

		if (mFooterViewStatus == READY_TO_REFRESH)
		{
			mFooterPBar.setVisibility(View.GONE);
			mFooterText.setVisibility(View.VISIBLE);
		}
		else if (mFooterViewStatus == REFRESHING)
		{
			mFooterPBar.setVisibility(View.VISIBLE);
			mFooterText.setVisibility(View.GONE);
		}
		mFooterView.invalidate();
	}

	/**
	 * ACTION_DOWN is never intercepted, which lets the grid see the start of the gesture. On
	 * ACTION_MOVE doMove already applies the margins, and a true result then takes the rest of the
	 * gesture away from the grid.
	 */
	@Override public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		int y = (int) ev.getRawY();
		int action = ev.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			mTouchedReturn = false;

			if (null != mHeaderView)
			{
				updateHeaderView(READY_TO_REFRESH);
			}
			if (null != mFooterView)
			{
				updateFooterView(READY_TO_REFRESH);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			return doMove(y - mLastY);
		}

		return false;
	}

	/**
	 * On release, a header pulled fully open (margin 0, the cap set in doMove) starts a refresh;
	 * if the status says release but the margin is below 0, the header scrolls back.
	 */
	@Override public boolean onTouchEvent(MotionEvent ev)
	{
		int y = (int) ev.getRawY();
		int action = ev.getAction();
		switch (action)
		{
		case MotionEvent.ACTION_MOVE:
			doMove(y - mLastY);
			break;

		case MotionEvent.ACTION_UP:
			if (mHeaderViewStatus == RELEASE_TO_REFRESH)
			{
				if (((RelativeLayout.LayoutParams) mHeaderView.getLayoutParams()).topMargin >= 0)
				{
					refreshHeader();
				}
				else
				{
					rollbackHeader();
				}
			}
			break;
		}

		return true;
	}

	private void rollbackHeader()
	{
		updateHeaderView(READY_TO_REFRESH);

		RelativeLayout.LayoutParams lpH = (LayoutParams) mHeaderView.getLayoutParams();
		// Scrolls from the current margin down by one header height over 900 ms. With height 40
		// and margin -10, the scroll runs from -10 toward -50, and computeScroll holds the margin
		// at -40 once it passes that point.
		mScroller.startScroll(0, lpH.topMargin, 0, -PROGRESSBAR_HEIGHT, 900);
		invalidate();

	}

	/**
	 * Without a listener nothing happens, and the header stays in RELEASE_TO_REFRESH.
	 */
	private void refreshHeader()
	{
		if (null != mRefreshListener)
		{
			updateHeaderView(REFRESHING);
			invalidate();
			mRefreshListener.onRefreshData();
		}
	}

	/**
	 * Called during drawing while the Scroller runs. Each frame the header margin takes the
	 * current Y, floored at -PROGRESSBAR_HEIGHT, and the grid's top margin adds that Y, floored at
	 * 0. With a grid margin of 40, a Y of -20 gives 20; a later Y of -30 gives 0. invalidate keeps
	 * frames coming until the scroll ends.
	 */
	@Override public void computeScroll()
	{
		if (mScroller.computeScrollOffset())
		{
			int y = mScroller.getCurrY();

			RelativeLayout.LayoutParams lpH = (LayoutParams) mHeaderView.getLayoutParams();
			lpH.topMargin = Math.max(y, -PROGRESSBAR_HEIGHT);
			mHeaderView.setLayoutParams(lpH);
			mHeaderView.invalidate();

			if (null != mGV)
			{
				RelativeLayout.LayoutParams lpGV = (LayoutParams) mGV.getLayoutParams();
				int i = lpGV.topMargin + y;
				if (i < 0)
					i = 0;

				lpGV.topMargin = i;
				mGV.setLayoutParams(lpGV);
				mGV.invalidate();
			}
			invalidate();
		}

		super.computeScroll();
	}

	public void finishRefresh()
	{
		if (null != mHeaderView)
		{
			RelativeLayout.LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
			if (lp.topMargin != -PROGRESSBAR_HEIGHT)
			{
				mScroller.startScroll(0, lp.topMargin, 0, -PROGRESSBAR_HEIGHT, 900);
				// The header is hidden at once, so the scroll animation that follows mainly brings
				// the grid's top margin back down.
				mHeaderView.setVisibility(View.GONE);
				invalidate();
			}
		}

		if (null != mFooterView && mFooterView.getVisibility() == View.VISIBLE)
		{
			updateFooterView(READY_TO_REFRESH);
			mFooterView.setVisibility(View.GONE);

			// Removing the bottom space that doMove reserved lets the grid fill the area again,
			// and setMoveStatus(0) resets the grid's own move state.
			RelativeLayout.LayoutParams lp = (LayoutParams) mGV.getLayoutParams();
			lp.bottomMargin = 0;
			mGV.setLayoutParams(lp);
			mGV.invalidate();
			mGV.setMoveStatus(0);
			invalidate();
		}
	}

	/**
	 * A positive distance means a drag downward since the press. Returns true to consume the move
	 * when there is no grid or a refresh is running, and false when the grid is mid-list.
	 * Otherwise it returns mTouchedReturn.
	 */
	private boolean doMove(int distance)
	{
		if (null == mGV)
			return true;

		if (mHeaderViewStatus == REFRESHING)
			return true;

		// MOVE_MIDDLE returns false, leaving the gesture to the children.
		if (mGV.getMoveStatus() == XGridView.MOVE_MIDDLE)
			return false;

		if (distance > 0)
		{
			if (null != mHeaderView && mGV.getMoveStatus() == XGridView.MOVE_TOP)
			{
				RelativeLayout.LayoutParams lpTop = (LayoutParams) mHeaderView.getLayoutParams();
				// The margin follows the total drag from the hidden position. With height 40,
				// total drags of 10 then 25 take the margin from -40 to -30 to -15.
				int i = -PROGRESSBAR_HEIGHT + distance;
				mTouchedReturn = true;

				// Pulled at least one header height: the margin is held at 0 and the status
				// becomes RELEASE_TO_REFRESH, so lifting the finger now refreshes.
				if (i >= 0)
				{
					lpTop.topMargin = 0;
					mHeaderView.setLayoutParams(lpTop);

					if (RELEASE_TO_REFRESH != mHeaderViewStatus)
					{
						updateHeaderView(RELEASE_TO_REFRESH);
					}
					else
					{
						mHeaderView.invalidate();
					}
				}
				else
				{
					lpTop.topMargin = i;
					mHeaderView.setLayoutParams(lpTop);
					mHeaderView.invalidate();
				}
			}

			if (mGV.getMoveStatus() != XGridView.MOVE_BOTTOM)
			{
				RelativeLayout.LayoutParams lpGV = (LayoutParams) mGV.getLayoutParams();
				// The grid follows the drag up to one header height: a drag of 25 gives 25, a drag
				// of 60 gives 40.
				lpGV.topMargin = distance > PROGRESSBAR_HEIGHT ? PROGRESSBAR_HEIGHT : distance;
				mGV.setLayoutParams(lpGV);
			}
			mGV.invalidate();
			invalidate();
		}
		else if (distance < 0)
		{
			if ((null != mHeaderView) && (mGV.getMoveStatus() == XGridView.MOVE_TOP))
			{
				RelativeLayout.LayoutParams lpTop = (LayoutParams) mHeaderView.getLayoutParams();

				if (lpTop.topMargin != -PROGRESSBAR_HEIGHT)
				{
					int i = -PROGRESSBAR_HEIGHT + distance;

					RelativeLayout.LayoutParams lpGV = (LayoutParams) mGV.getLayoutParams();
					// With height 40 and a drag of -5, i is -45 and is clamped to -40. The header
					// returns to hidden with status READY_TO_REFRESH, and the grid's top margin
					// goes back to 0.
					if (i < -PROGRESSBAR_HEIGHT)
					{
						i = -PROGRESSBAR_HEIGHT;

						lpTop.topMargin = i;
						mHeaderView.setLayoutParams(lpTop);
						updateHeaderView(READY_TO_REFRESH);
						lpGV.topMargin = 0;
					}
					else
					{
						lpTop.topMargin = i;
						mHeaderView.setLayoutParams(lpTop);
						mHeaderView.invalidate();
						lpGV.topMargin += i;
					}
					Log.d("ooxx", "mGV:lpTop.topMargin:" + lpTop.topMargin);
					mGV.setLayoutParams(lpGV);
					mGV.invalidate();
					invalidate();
				}
			}

			if ((null != mFooterView) && (mGV.getMoveStatus() == XGridView.MOVE_BOTTOM))
			{
				RelativeLayout.LayoutParams lpGV = (LayoutParams) mGV.getLayoutParams();

				// An upward drag with MOVE_BOTTOM reserves PROGRESSBAR_HEIGHT at the bottom and
				// shows the footer.
				lpGV.bottomMargin = PROGRESSBAR_HEIGHT;
				mGV.setLayoutParams(lpGV);
				mGV.invalidate();

				// The footer only appears here; a tap on it, not the drag, starts loading through
				// mRefreshListener.
				mFooterView.setVisibility(View.VISIBLE);
				mFooterView.invalidate();
			}
			invalidate();
		}
		// Upward drags don't set the flag, so they return whatever the same gesture set earlier.
		return mTouchedReturn;
	}
}
