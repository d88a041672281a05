/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity: 2.x is not served here (only
 * 3.x/4.x, whose API differs). Each entry's type picks its layout in BaseMultiItemQuickAdapter.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
