/*
 * Extension helpers that put header and footer views on a BaseQuickAdapter. footView and headView
 * remove existing views before setting the new one. setSpaceView sets its footer without removing
 * anything first.
 */
package com.garteza.logistics.extensions

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.jetbrains.anko.dip

fun <T> BaseQuickAdapter<T, BaseViewHolder>.footView(view: View) {
    // Removing first means repeated calls, such as on every refresh, leave only the given footer
    // in place.
    removeAllFooterView()
    setFooterView(view)
}

fun <T> BaseQuickAdapter<T, BaseViewHolder>.headView(view: View) {
    removeAllHeaderView()
    setHeaderView(view)
}

fun <T> BaseQuickAdapter<T, BaseViewHolder>.setSpaceView(context: Context) {
    this.setFooterView(
        View(context).apply {
            this.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // The dip call converts 10 dp to pixels for this screen, so at density 2.0 the
                // spacer is 20 px tall.
                this.height = context.dip(10)
            }
            this.setBackgroundColor(Color.WHITE)
        })
}
