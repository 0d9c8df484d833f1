/*
 * Declares two no-argument callbacks, onRefresh and onLoadMore, for a listener to implement.
 */
package com.renbetor.apps.xlibrary.interfaces;

public interface IXListViewListener {
	public void onRefresh();

	public void onLoadMore();
}
