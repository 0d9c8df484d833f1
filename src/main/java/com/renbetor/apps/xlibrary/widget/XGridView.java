/*
 * Grid view that listens to its own scrolling and records in mMoveStatus whether the grid rests at
 * its top, at its bottom or elsewhere once scrolling stops. Callers read or override that value
 * through the getter and setter.
 */
package com.renbetor.apps.xlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

public class XGridView extends GridView implements AbsListView.OnScrollListener {
	public static final int MOVE_MIDDLE = 0;
	public static final int MOVE_TOP = 1;
	public static final int MOVE_BOTTOM = 2;

	int mColumns;

	int mMoveStatus = MOVE_MIDDLE;

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public int getMoveStatus() {
		return mMoveStatus;
	}

	public void setMoveStatus(int status) {
		mMoveStatus = status;
	}

	@Override
	public void setNumColumns(int numColumns) {
		mColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	@Override
	public void onScroll(AbsListView view, int first, int visibleCount, int total) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// When the last item is visible this branch returns, so the top check below is
			// skipped. The status is then left unchanged if the last child's bottom is more than
			// 16 pixels above the grid's height.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// move to bottom
				View childView = view.getChildAt(view.getChildCount() - 1);
				if(childView != null && childView.getBottom() >= getHeight() - 16){
					mMoveStatus = MOVE_BOTTOM;
					Log.d("ooxx", "xgridview scroll to bottom");
				}
				return;
			}
			if (view.getFirstVisiblePosition() == 0) {
				// move to top
				if(view.getChildAt(0).getTop() >= 0){
					mMoveStatus = MOVE_TOP;
					Log.d("ooxx", "xgridview scroll to top");
				}
				return;
			}
		}

		mMoveStatus = MOVE_MIDDLE;
	}
}
