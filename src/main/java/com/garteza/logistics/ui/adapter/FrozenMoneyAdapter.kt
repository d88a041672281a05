/*
 * Shows frozen-fund records with the account type, creation time, an optional unfreeze notice and
 * a signed, colored amount. Both the notice and the amount style are set in each branch, so
 * recycled rows do not keep a previous record's look.
 */
package com.garteza.logistics.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.FrozenFundsListEntry
import com.garteza.logistics.utils.StrUtils

class FrozenMoneyAdapter(layoutId: Int = R.layout.item_money_list, data: MutableList<FrozenFundsListEntry>)
    : BaseQuickAdapter<FrozenFundsListEntry, BaseViewHolder>(layoutId, data){
    override fun convert(helper: BaseViewHolder, item: FrozenFundsListEntry) {
        // The tvTitle view is used here to hold the unfreeze notice.
        val tvUnfreeze = helper.getView<TextView>(R.id.tvTitle)
        helper.setText(R.id.tvSevGoodsName, item.acctTypeText)
            .setText(R.id.tvTime, StrUtils.formatDetailTime(item.createTime))

        val tvFrozenMoney: TextView = helper.getView(R.id.tvTotalMoney)
        if (item.type == "0") {
            tvUnfreeze.visibility = View.GONE
        } else {
            tvUnfreeze.visibility = View.VISIBLE
            // A null doTime is shown as 0 working days.
            tvUnfreeze.text = "${item.doTime ?: 0}个工作日解冻"
        }
        val prefix: String
        // A feeType of "0" gets a plus sign and one fixed color. Any other value gets no sign and
        // a second color. For example, feeType "0" with frozenFee 50 reads "+50", and a null fee
        // reads "+0".
        if (item.feeType == "0") {
            prefix = "+"
            tvFrozenMoney.setTextColor(Color.parseColor("#8FC31F"))
        } else {
            prefix = ""
            tvFrozenMoney.setTextColor(Color.parseColor("#FA6400"))
        }
        tvFrozenMoney.text = "${prefix}${item.frozenFee ?: 0}"
    }
}
