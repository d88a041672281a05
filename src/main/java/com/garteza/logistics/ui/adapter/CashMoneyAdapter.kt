/*
 * Binds cash fund records to rows that show status text, formatted transaction time and amount,
 * with the amount coloured by status code.
 */
package com.garteza.logistics.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.CashFundsListEntry
import com.garteza.logistics.utils.DateUtils

class CashMoneyAdapter(layoutId: Int = R.layout.item_money_list,data: MutableList<CashFundsListEntry>)
    : BaseQuickAdapter<CashFundsListEntry,BaseViewHolder>(layoutId, data) {

    /**
     * The colours are parsed once per adapter rather than on every bind.
     */
    private val ingColor = Color.parseColor("#FFB100")

    private val sucColor = Color.parseColor("#8FC31F")

    private val failColor = Color.parseColor("#FA6400")

    override fun convert(helper: BaseViewHolder, item: CashFundsListEntry) {

        // The view held as tvStatus is the tvTitle view, which is hidden on every row.
        val tvStatus = helper.getView<TextView>(R.id.tvTitle)
        tvStatus.visibility = View.GONE

        helper.setText(R.id.tvStatus, item.statusText)
            .setText(R.id.tvTime, DateUtils.getDateToString(item.txTime))

        val tvMoney = helper.getView<TextView>(R.id.tvPrice)

        // Any status other than "0", "1" or "2", including null, keeps the colour used for "1".
        var textColor = sucColor
        when(item.status){
            "0" -> {
                textColor = ingColor
            }

            "1" -> {
                textColor = sucColor
            }
            "2" -> {
                textColor = failColor
            }
        }
        tvMoney.setTextColor(textColor)
        // A null fee is shown as 0.
        tvMoney.text = (item.fee ?: 0).toString()
    }
}
