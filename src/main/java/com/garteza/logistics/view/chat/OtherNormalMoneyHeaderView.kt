/*
 * Fills the amount, time, state text and arrow image of a header row from an Account. Status "5"
 * or "6" takes the refund wording, and every other status takes the payment wording.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Account
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.view_other_normal_money_header.view.*

class OtherNormalMoneyHeaderView : LinearLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_other_normal_money_header, this)
    }

    fun setInfo(mAccount: Account) {
        when (mAccount.status) {
            "5", "6" -> {
                initReturnInfo(mAccount)
            }
            else -> {
                initPayInfo(mAccount)
            }
        }
    }

    private fun initPayInfo(mAccount: Account) {
        // The fee is formatted by StrUtils.convertDoubleToString and placed after a fixed label
        // and the ￥ sign.
        tvMoney.text = "账单费用 ￥${StrUtils.convertDoubleToString(mAccount.fee)}"
        // The arrow image appears only for status "1" and is hidden for every other payment
        // status.
        if (mAccount.status == "1") {
            imgRight.visibility = View.VISIBLE
        } else {
            imgRight.visibility = View.GONE
        }
        tvTime.text = StrUtils.formatDetailTime(mAccount.createTime)
        // Status "4" shows a fixed label in place of accountStatusText; all other statuses show
        // accountStatusText unchanged.
        val state = if (mAccount.status == "4") {
            "预支付"
        } else {
            mAccount.accountStatusText
        }
        tvStateTxt.text = state
    }

    private fun initReturnInfo(mAccount: Account) {
        tvMoney.text = "退款 ￥${StrUtils.convertDoubleToString(mAccount.fee)}"
        // The refund wording never shows the arrow, whatever the status.
        imgRight.visibility = View.GONE
        tvTime.text = StrUtils.formatDetailTime( mAccount.createTime)
        tvStateTxt.text = mAccount.accountStatusText
    }
}
