/*
 * Chat footer view that inflates its own layout, then shows an amount line and wires the
 * fee-detail click action according to the bill state.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.garteza.logistics.R
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.view_other_return_money_footer.view.*

class OtherReturnMoneyFooterView(context: Context) : LinearLayout(context){
    init {
        LayoutInflater.from(context).inflate(R.layout.view_other_return_money_footer, this)
    }

    fun setInfoAndClick(billState: String, money: Double?, click: () -> Unit){
        // Only states "5" and "0" set anything. Any other state leaves the text and the listener
        // unchanged, so the callback is not attached.
        when(billState){
            "5" -> {
                tvReturnMoney.text = "发起退款 ￥${StrUtils.convertDoubleToString(money)}"
                tvFeeDetail.setOnClickListener { click() }
            }
            "0" -> {
                tvReturnMoney.text = "发起账单费用 ￥${StrUtils.convertDoubleToString(money)}"
                tvFeeDetail.setOnClickListener { click() }
            }
        }

    }
}
