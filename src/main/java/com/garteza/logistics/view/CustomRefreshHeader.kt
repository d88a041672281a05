/*
 * Pull-to-refresh header built in code: a row with a spinner and a label, centred in a 60dp area.
 * The refresh layout reports each state change to onStateChanged, which swaps the label and shows
 * the spinner only while refreshing. The layout then calls onFinish, which shows the outcome.
 */
package com.garteza.logistics.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteza.logistics.utils.ViewUtils
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * The pull-to-refresh header of SysFreshView: a spinner while refreshing and a line telling the
 * user what the pull does.
 */
class CustomRefreshHeader(context: Context) : SimpleComponent(context, null, 0), RefreshHeader {

    private val progress = ProgressBar(context)
    private val title = TextView(context)

    init {
        val size = ViewUtils.dp2px(context, 20f)
        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            // The spinner is 20dp square, with half that (10dp) between it and the label.
            addView(progress, LinearLayout.LayoutParams(size, size).apply { rightMargin = size / 2 })
            addView(title)
        }
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        title.setTextColor(Color.parseColor("#8E8E8E"))
        title.text = "下拉刷新"
        progress.visibility = View.GONE
        val height = ViewUtils.dp2px(context, 60f)
        // The header is a RelativeLayout, so the row takes RelativeLayout params and is centred by
        // a layout rule.
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, height).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
        minimumHeight = height
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // RefreshReleased shares the refreshing label but not the spinner.
        progress.visibility = if (newState == RefreshState.Refreshing) View.VISIBLE else View.GONE
        title.text = when (newState) {
            RefreshState.ReleaseToRefresh -> "释放立即刷新"
            RefreshState.Refreshing, RefreshState.RefreshReleased -> "正在刷新…"
            RefreshState.RefreshFinish -> "刷新完成"
            else -> "下拉刷新"
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        progress.visibility = View.GONE
        title.text = if (success) "刷新完成" else "刷新失败"
        // The time in milliseconds the refresh layout waits with the result shown before closing
        // the header.
        return 300
    }
}
