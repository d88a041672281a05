/*
 * Renders fund records as rows showing the account-type label, a formatted creation date and a
 * signed, colour-coded fee; the title view of the row layout is hidden on every bind.
 */
package com.garteza.logistics.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.LeaveFundsListEntry
import com.garteza.logistics.utils.DateUtils

class LeaveMoneyAdapter(layoutId: Int = R.layout.item_money_list, data: MutableList<LeaveFundsListEntry>) :
    BaseQuickAdapter<LeaveFundsListEntry, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: LeaveFundsListEntry) {
        helper.getView<TextView>(R.id.tvTitle).visibility = View.GONE
        helper.setText(R.id.tvMineName, item.acctTypeText)
            .setText(R.id.tvMoneyDate, DateUtils.getDateToString(item.createTime))
        val money = helper.getView<TextView>(R.id.tvMoney)
        // A feeType of "0" shows the fee in green with a leading plus sign, so fee 50 reads "+50";
        // any other feeType, null included, shows it in orange with no prefix, and a null fee
        // prints as 0.
        if (item.feeType == "0") {
            money.setTextColor(Color.parseColor("#8FC31F"))
            money.text = "+${item.fee ?: 0}"
        } else {
            money.setTextColor(Color.parseColor("#FA6400"))
            money.text = "${item.fee ?: 0}"
        }
    }
}
