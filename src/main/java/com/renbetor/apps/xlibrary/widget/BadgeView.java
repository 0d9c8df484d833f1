package com.renbetor.apps.xlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown over the top right corner of another view (the target). With
 * setHideOnNull(true) the badge hides while its count is 0.
 */
public class BadgeView extends TextView {

	private boolean mHideOnNull = true;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP);
		setLayoutParams(lp);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		setMinWidth(dp(16));
		setPadding(dp(5), dp(1), dp(5), dp(1));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(dp(9));
		setBackgroundDrawable(bg);
		setBadgeCount(0);
	}

	/**
	 * Puts the badge over target. A target inside a FrameLayout gets the badge added to that
	 * layout; any other target is first wrapped in a new FrameLayout that takes its place. Calling
	 * this again moves the badge, and a target already wrapped is not wrapped twice.
	 */
	public void setTargetView(View target) {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		ViewParent parent = target.getParent();
		if (parent instanceof FrameLayout) {
			((FrameLayout) parent).addView(this);
		} else if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			group.removeView(target);
			FrameLayout box = new FrameLayout(getContext());
			group.addView(box, index, lp);
			box.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			box.addView(this);
		}
	}

	public void setHideOnNull(boolean hideOnNull) {
		mHideOnNull = hideOnNull;
		setText(getText());
	}

	/**
	 * Shows count; counts over 99 show as "99+".
	 */
	public void setBadgeCount(int count) {
		setText(count <= 0 ? "0" : count > 99 ? "99+" : String.valueOf(count));
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (mHideOnNull && (text == null || text.length() == 0 || "0".contentEquals(text))) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
		super.setText(text, type);
	}

	private int dp(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
