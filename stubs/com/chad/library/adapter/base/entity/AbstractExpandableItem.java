// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the sub items and the expanded flag of an expandable row.
 */
public abstract class AbstractExpandableItem<T> implements IExpandable<T> {
    private boolean mExpanded = false;
    private List<T> mSubItems = new ArrayList<>();

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        mSubItems.add(subItem);
    }
}
