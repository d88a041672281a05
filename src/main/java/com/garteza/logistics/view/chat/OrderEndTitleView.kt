/*
 * Shows a banner for a finished step: inflates view_order_end_title into itself, sets the state
 * text to the process name plus a "completed" suffix, and sets the time text to the formatted
 * creation time. Callers can restyle the background of the inflated llContainer.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.garteza.logistics.R
import com.garteza.logistics.entry.net.DealProcess
import com.garteza.logistics.utils.StrUtils

import kotlinx.android.synthetic.main.view_order_end_title.view.*

class OrderEndTitleView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_order_end_title, this)
    }

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(context).inflate(R.layout.view_order_end_title, this)
    }

    fun setLanHuoFooterInfo(mProcessEntry: DealProcess) {
        val tvState = findViewById<TextView>(R.id.tvState)
        tvState.text = mProcessEntry.processName + "已完成"
        val tvTime = findViewById<TextView>(R.id.tvTime)
        tvTime.text = StrUtils.formatDetailTime(mProcessEntry.createTime)

    }

    // setBgRes and setBgColor both change the same container's background, so whichever runs last
    // wins.
    fun setBgRes(bgRes:Int){
        llContainer.setBackgroundResource(bgRes)
    }

    fun setBgColor(color:Int){
        llContainer.setBackgroundColor(color)
    }
}
