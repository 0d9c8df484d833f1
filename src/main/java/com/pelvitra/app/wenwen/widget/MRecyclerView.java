/*
 * Subclass of RecyclerView whose three constructors and two scroll overrides only pass their
 * arguments on to RecyclerView, so it behaves exactly like a plain RecyclerView wherever it is
 * placed.
 */
package com.pelvitra.app.wenwen.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MRecyclerView extends RecyclerView {

	public MRecyclerView(Context context) {
		super(context);
	}

	public MRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public MRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void scrollToPosition(int position) {
		super.scrollToPosition(position);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
}
