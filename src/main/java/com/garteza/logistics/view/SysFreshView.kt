/*
 * Sets up a SmartRefreshLayout with a custom header and the dampening and over-scroll behaviour it
 * needs. It also turns off load-more and blocks the content while refreshing or loading. An XML
 * attribute chooses the mode: 2, which is also the default, allows pull-to-refresh, and any other
 * value switches to pure scroll mode, where only the over-scroll drag remains.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet

import com.garteza.logistics.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 *@packageName com.garteza.logistics.view
 *create 自定义刷新控件：type_refresh 时可下拉刷新，否则为纯滚动回弹模式
 */
class SysFreshView(context: Context, attr: AttributeSet) : SmartRefreshLayout(context, attr) {
    private val type_scroll = 1
    private val type_refresh = 2

    init {
        //获取自定义属性
        val type = context.obtainStyledAttributes(attr, R.styleable.SysFreshView).getInt(0, type_refresh)
        setRefreshHeader(CustomRefreshHeader(context))
        setEnableLoadMore(false)
        setEnableAutoLoadMore(false)
        setDisableContentWhenRefresh(true)
        setDisableContentWhenLoading(true)
        setEnableScrollContentWhenLoaded(false)
        setEnableOverScrollBounce(false)
        setEnableOverScrollDrag(true)
        setNestedScrollingEnabled(true)
        // With a rate of 0.4, a finger drag of 100px moves the header 40px.
        setDragRate(0.4f)    //显示下拉高度/手指真实下拉高度=阻尼效果
        // Any value other than 2, including 1, gives pure scroll mode.
        if (type == type_refresh) {
            setEnablePureScrollMode(false)
        } else {
            setEnablePureScrollMode(true)
        }
    }

}
