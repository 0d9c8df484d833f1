package com.renbetor.apps.xlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs above a content view. Tapping a tab opens the pop-up view paired with it (by
 * position) over the content, under a dimming mask, and reports the tab's position to the
 * TabPositionCallBack. Tapping the open tab again, or the mask, closes the pop-up.
 */
public class DropDownMenu extends LinearLayout {

	public interface TabPositionCallBack {
		void execute(int position);
	}

	private static final int TEXT_COLOR = 0xff333333;
	private static final int MASK_COLOR = 0x88888888;

	private LinearLayout mTabMenuView;
	private FrameLayout mContainerView;
	private FrameLayout mPopupMenuViews;
	private View mMaskView;
	private TabPositionCallBack mCallBack;
	/** Position of the tab last tapped, -1 before any. */
	private int mCurrentTab = -1;
	private boolean mIsShowing = false;

	public DropDownMenu(Context context) {
		this(context, null);
	}

	public DropDownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		mTabMenuView = new LinearLayout(context);
		mTabMenuView.setOrientation(HORIZONTAL);
		mTabMenuView.setBackgroundColor(Color.WHITE);
		addView(mTabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

		View underline = new View(context);
		underline.setBackgroundColor(0xffdddddd);
		addView(underline, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

		mContainerView = new FrameLayout(context);
		addView(mContainerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * Builds the tabs from tabTexts, pairs popupViews with them by position, and shows
	 * contentView under the tabs. Calling it again replaces what an earlier call set.
	 */
	public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView,
			TabPositionCallBack callBack) {
		mCallBack = callBack;
		mTabMenuView.removeAllViews();
		mContainerView.removeAllViews();
		mCurrentTab = -1;
		mIsShowing = false;

		for (int i = 0; i < tabTexts.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(tabTexts.get(i));
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(TEXT_COLOR);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					switchMenu(position);
				}
			});
			mTabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			if (i < tabTexts.size() - 1) {
				View divider = new View(getContext());
				divider.setBackgroundColor(0xffdddddd);
				LayoutParams lp = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, dp(12), 0, dp(12));
				mTabMenuView.addView(divider, lp);
			}
		}

		if (contentView.getParent() instanceof ViewGroup) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		mContainerView.addView(contentView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mMaskView = new View(getContext());
		mMaskView.setBackgroundColor(MASK_COLOR);
		mMaskView.setVisibility(GONE);
		mMaskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		mContainerView.addView(mMaskView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mPopupMenuViews = new FrameLayout(getContext());
		mPopupMenuViews.setBackgroundColor(Color.WHITE);
		mPopupMenuViews.setVisibility(GONE);
		for (int i = 0; i < tabTexts.size() && i < popupViews.size(); i++) {
			View popup = popupViews.get(i);
			if (popup.getParent() instanceof ViewGroup) {
				((ViewGroup) popup.getParent()).removeView(popup);
			}
			popup.setVisibility(GONE);
			mPopupMenuViews.addView(popup, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mContainerView.addView(mPopupMenuViews, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Sets the text of the tab last tapped and shows it in color; the other tabs go back to the
	 * plain text color.
	 */
	public void setTabText(String text, int color) {
		if (mCurrentTab < 0) {
			return;
		}
		for (int i = 0; i < mTabMenuView.getChildCount(); i++) {
			View child = mTabMenuView.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(TEXT_COLOR);
			}
		}
		TextView tab = (TextView) mTabMenuView.getChildAt(mCurrentTab * 2);
		tab.setText(text);
		tab.setTextColor(color);
	}

	/**
	 * Hides the open pop-up and the mask.
	 */
	public void closeMenu() {
		if (!mIsShowing) {
			return;
		}
		mIsShowing = false;
		mPopupMenuViews.setVisibility(GONE);
		mMaskView.setVisibility(GONE);
	}

	private void switchMenu(int position) {
		if (mIsShowing && mCurrentTab == position) {
			closeMenu();
		} else {
			for (int i = 0; i < mPopupMenuViews.getChildCount(); i++) {
				mPopupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
			}
			mCurrentTab = position;
			if (position < mPopupMenuViews.getChildCount()) {
				mPopupMenuViews.setVisibility(VISIBLE);
				mMaskView.setVisibility(VISIBLE);
				mIsShowing = true;
			}
		}
		if (mCallBack != null) {
			mCallBack.execute(position);
		}
	}

	private int dp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
