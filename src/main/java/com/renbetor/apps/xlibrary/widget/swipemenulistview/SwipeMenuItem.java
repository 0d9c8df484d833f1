package com.renbetor.apps.xlibrary.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its background, width in pixels and icon (a drawable resource id,
 * 0 for none).
 */
public class SwipeMenuItem {
	private Context mContext;
	private Drawable mBackground;
	private int mWidth;
	private int mIcon;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setIcon(int resId) {
		mIcon = resId;
	}

	public int getIcon() {
		return mIcon;
	}
}
