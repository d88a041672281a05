/*
 * A footer row inflated from view_other_normal_money_footer that holds a bill-pay view and a
 * fee-detail view. setInfo shows bill-pay only for status "0" or "2", and setBtnClick binds both
 * actions.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Account
import kotlinx.android.synthetic.main.view_other_normal_money_footer.view.*

class OtherNormalMoneyFooterView : LinearLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_other_normal_money_footer, this)
    }

    fun setInfo(mAccount: Account) {
        when (mAccount.status) {
            "0", "2" -> {
                tvBillPay.visibility = View.VISIBLE
            }
            else -> {
                // Every other status hides bill-pay, so a view reused for a new account is reset
                // correctly.
                tvBillPay.visibility = View.GONE
            }
        }
    }

    fun setBtnClick(feeDetailClick: (() -> Unit), billPayClick: (() -> Unit)) {
        // The listener is attached even when tvBillPay is GONE; a hidden view receives no taps, so
        // the callback cannot fire then.
        tvBillPay.setOnClickListener { billPayClick() }
        tvFeeDetail.setOnClickListener { feeDetailClick() }
    }
}
