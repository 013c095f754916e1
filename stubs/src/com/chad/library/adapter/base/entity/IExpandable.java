// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base.entity.IExpandable):
// a row with children that the adapter inserts below it on expand and takes out on collapse.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth in the tree; 0 for top-level rows. */
    int getLevel();
}
