/*
 * Shows one account line of a deal: a status label and a money label. The deal state first sets
 * the base colors, and account fields can then override them. An accountType of "0" is a bill,
 * where the arrow shows only for status "1". Any other type is a refund, where the arrow is always
 * hidden.
 */
package com.garteza.logistics.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Account
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.view_process_small_bill.view.*

class ProcessSmallBillView : LinearLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_process_small_bill, this)
    }

    fun setItemInfo(state: String, account: Account) {
        if ("7" == state) {
            tvMoney.setTextColor(resources.getColor(R.color.AAAAAA))
            tvStateTxt.setTextColor(resources.getColor(R.color.chat_green_txt))
        } else {
            tvMoney.setTextColor(resources.getColor(R.color.main_msg_color))
            tvStateTxt.setTextColor(resources.getColor(R.color.main_msg_color))
        }
        //订单状态
        val status = account.status
        // Status "4" shows a fixed prepay label instead of the account's own status text.
        val stateTxt = if (account.status == "4") "预支付" else account.accountStatusText
        tvStateTxt.text = stateTxt
        // 应收账单
        if (account.accountType == "0") {
            tvMoney.text = "账单费用 ￥${StrUtils.convertDoubleToString(account.fee)}"

            // Status "1" replaces the colors set from the deal state with a green status and gray
            // money, whatever the deal state.
            if (account.status != "1") {
                imgRight.visibility = View.GONE
            } else {
                //进行中
                imgRight.visibility = View.VISIBLE
                tvStateTxt.setTextColor(resources.getColor(R.color.chat_green_txt))
                tvMoney.setTextColor(resources.getColor(R.color.AAAAAA))
            }
        } else {
            //退款
            imgRight.visibility = View.GONE
            // This checks the account's status, not the deal state passed in; "7" picks the
            // initiated-refund label and the main message color.
            val money = if (status == "7") {
                tvMoney.setTextColor(resources.getColor(R.color.main_msg_color))
                "发起退款"
            } else {
                "退款"
            }
            // The label is followed by a space, the ￥ sign and the fee formatted by StrUtils.
            tvMoney.text = money + " ￥${StrUtils.convertDoubleToString(account.fee)}"
        }
    }

}
