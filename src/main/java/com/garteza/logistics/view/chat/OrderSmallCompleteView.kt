/*
 * Renders the compact summary of one process step. setSmallInfo picks the confirming party's name
 * and builds a status sentence: green for a finished step, a yellow dashed style otherwise. It
 * then adds one ProcessSmallBillView row per account. Rows are appended to llPay and none are
 * removed, so each call adds to the rows already there.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Account
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.entry.net.DealProcess
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.ProcessSmallBillView

import kotlinx.android.synthetic.main.view_order_small_complete.view.*

class OrderSmallCompleteView : RelativeLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_order_small_complete, this)
    }

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(context).inflate(R.layout.view_order_small_complete, this)
    }

    fun setSmallInfo(state: String, mDealEntry: DealDetailEntry, mProcessEntry: DealProcess) {
        // With confirmType "0" the buyer name is used; any other value, null included, uses
        // servCompanyName, and a null name becomes an empty string.
        val sellerName = if (mProcessEntry.confirmType == "0") {
            mDealEntry.buyerName ?: ""
        } else {
            mDealEntry.servCompanyName ?: ""
        }
        val infoStr: String
        if (state == ChatProcessView.stateEnd) {
            rlContainer.setBackgroundResource(R.drawable.shape_bg1_green)
            // sellerName is never null here, so isNullOrEmpty only catches the empty string, which
            // gets the placeholder text instead.
            infoStr = if (sellerName.isNullOrEmpty()) {
                "“未知数据”已确认。"
            } else {
                "“$sellerName”已确认。"
            }
            tvCompany.setTextColor(resources.getColor(R.color.chat_green_txt))
        } else {
            rlContainer.setBackgroundResource(R.drawable.shape_dash_yellow)
            tvCompany.setTextColor(resources.getColor(R.color.main_msg_color))

            val pAutoDay = mProcessEntry.autoDay
            // A null or zero autoDay shows only the waiting text; for example, autoDay 3 gives the
            // longer text with "3" days and the formatted autoTime.
            if (pAutoDay == null || pAutoDay == 0) {
                infoStr = if (sellerName.isNullOrEmpty()) {
                    "等待“未知数据”确认。"
                } else {
                    "等待“$sellerName”确认。"
                }
            } else {
                infoStr = "等待“$sellerName”确认或将于${mProcessEntry.autoDay}天后" +
                        " （${StrUtils.formatDetailTime(mProcessEntry.autoTime)}" +
                        " ）自动确认"
            }
        }

        tvCompany.text = infoStr

        val orderList: List<Account>? = mProcessEntry.account
        if (orderList != null) {
            // Each account becomes its own bill row, styled with the same state; a null list adds
            // no rows.
            for (order in orderList) {
                val view = ProcessSmallBillView(context)
                view.setItemInfo(state, order)
                llPay.addView(view)
            }
        }
    }

    fun setDetailClick(click: () -> Unit) {
        // Wraps the lambda in a click listener on the whole view, replacing any listener set
        // before.
        this.setOnClickListener {
            click()
        }
    }
}
