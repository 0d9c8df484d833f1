// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): only the members this app calls.
package com.chad.library.adapter.base.entity;

/**
 * A row that tells a multi-type adapter which layout it takes.
 */
public interface MultiItemEntity {
    int getItemType();
}
