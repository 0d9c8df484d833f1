package com.pelvitra.app.wenwen.interfaces;

public class XIntefaces {
	/**
	 * Called by widget.PBRelativeLayout when the user pulls it to refresh.
	 */
	public interface IRefreshListener {
		void onRefreshData();
	}
}
