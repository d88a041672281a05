/*
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): v1 is not served here.
 * Hands on to the served v2 kernel (io.github.scwang90:refresh-layout-kernel), which does the
 * pulling and refreshing, under the v1 names the app uses.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
