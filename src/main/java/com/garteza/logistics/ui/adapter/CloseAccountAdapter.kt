/*
 * Fills one row per BillClickEntry with account id, process name, account type text and an amount
 * formatted by StrUtils, and shows the divider under every row except the last.
 */
package com.garteza.logistics.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.BillClickEntry
import com.garteza.logistics.utils.StrUtils

class CloseAccountAdapter(layoutResId: Int = R.layout.item_close_account, mData: MutableList<BillClickEntry>)
    : BaseQuickAdapter<BillClickEntry, BaseViewHolder>(layoutResId, mData) {

    override fun convert(helper: BaseViewHolder, item: BillClickEntry) {
        helper
                .setText(R.id.tvProtocolNo, item.accountId)
                .setText(R.id.tvShipAddr, item.processName)
                .setText(R.id.tvTime, item.accountTypeTxt)
                .setText(R.id.tvMoney, StrUtils.convertDoubleToString(item.money))
        val view = helper.getView<View>(R.id.v_line)
        // Both branches set visibility because rows are recycled; a row that was last and later
        // moves up must get its divider back.
        if (helper.adapterPosition == data.size - 1) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}
