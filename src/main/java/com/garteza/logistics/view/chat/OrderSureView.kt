/*
 * A LinearLayout that inflates view_order_sure into itself and restyles it from a state code
 * string. setState("7") gives the container a green background, sets a fixed title in green and
 * hides btnSure; setState("8") gives a yellow background and shows btnSure. Any other code leaves
 * the view as it was.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garteza.logistics.R
import kotlinx.android.synthetic.main.view_order_sure.view.*

class OrderSureView : LinearLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_order_sure, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_order_sure, this)
    }

    // Each call replaces the earlier listener on btnSure, and the callback runs on every tap.
    fun setSureClick(click: () -> Unit) {
        btnSure.setOnClickListener { click() }
    }

    fun setState(state: String) {
        when (state) {
            "7" -> {
                llContainer.setBackgroundResource(R.drawable.shape_bg1_green)
                tvTitle.text = "已签收"
                tvTitle.setTextColor(context.resources.getColor(R.color.chat_green_txt))
                btnSure.visibility = View.GONE
            }
            "8" -> {
                // "8" does not reset the title text or color, so a view first set to "7" and then
                // to "8" keeps the "7" title.
                llContainer.setBackgroundResource(R.drawable.shape_low_yellow_bg)
                btnSure.visibility = View.VISIBLE
            }
        }
    }
}
