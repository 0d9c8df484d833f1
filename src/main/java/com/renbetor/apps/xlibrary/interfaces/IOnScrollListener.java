package com.renbetor.apps.xlibrary.interfaces;

import android.view.View;
import android.widget.AbsListView;

/**
 * Adds a scrolling callback to the standard list scroll listener.
 */
public interface IOnScrollListener extends AbsListView.OnScrollListener {
	/**
	 * it would be called when the listview is scrolling.
	 * 
	 * @param listView
	 */
	void onScrolling(View listView);
}
