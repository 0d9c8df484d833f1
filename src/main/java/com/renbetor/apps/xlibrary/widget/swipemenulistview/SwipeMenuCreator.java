package com.renbetor.apps.xlibrary.widget.swipemenulistview;

/**
 * Fills the menu of a row of a SwipeMenuListView; called once for each row view the list makes.
 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
