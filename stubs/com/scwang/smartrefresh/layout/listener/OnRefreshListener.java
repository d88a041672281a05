/*
 * Stand-in for SmartRefreshLayout v1 OnRefreshListener: v1 is not served here. A v2 listener
 * that hands the v2 call on to the v1 one, so the v2 kernel's setOnRefreshListener takes it.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener extends com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onRefresh((RefreshLayout) refreshLayout);
    }
}
