/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x AbstractExpandableItem: 2.x is not served here.
 * The project only extends it and reports each item's level.
 */
package com.chad.library.adapter.base.entity;

public abstract class AbstractExpandableItem<T> {
    public abstract int getLevel();
}
