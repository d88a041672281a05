/*
 * Binds service orders to one of three layouts: awaiting payment, paid and cancelled. Every row
 * gets the order id, service name, fee with a currency sign, creation time and service period. The
 * status then decides which child buttons report clicks through the adapter's child-click
 * listener. The host must register that listener and use the view id to tell the buttons apart.
 */
package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.SubmitFollowOrderEntry
import com.garteza.logistics.utils.StrUtils

class DealServiceAdapter(data: MutableList<SubmitFollowOrderEntry>) :
    BaseMultiItemQuickAdapter<SubmitFollowOrderEntry, BaseViewHolder>(data) {
    init {
        addItemType(0, R.layout.item_deal_service_paying_list)
        addItemType(1, R.layout.item_deal_service_payed_list)
        addItemType(2, R.layout.item_deal_service_cancel_list)
    }

    override fun convert(helper: BaseViewHolder, item: SubmitFollowOrderEntry) {
        // The service period is written as start and end detail times joined by " - ".
        helper.setText(R.id.tvOrderNum, item.id)
                .setText(R.id.tvServiceName, item.serviceName)
                .setText(R.id.tvTotalMoney, "￥" + StrUtils.convertDoubleToString(item.fee))
                .setText(R.id.tvOrderTime, StrUtils.formatTime(item.createTime))
                .setText(R.id.tvServiceTime, "${StrUtils.formatDetailTime(item.startTime)} - ${StrUtils.formatDetailTime(item.endTime)}")

        // Statuses other than "0", "1" and "2" register no click targets, so their buttons send
        // nothing to the child-click listener.
        when (item.status) {
            "0" -> {
                // Only the awaiting-payment row relabels the money title, and it is also the only
                // row that exposes cancel and pay.
                helper.setText(R.id.tvMoneyTitle, "代付金额：")
                helper.addOnClickListener(R.id.BtnConsult)
                    .addOnClickListener(R.id.BtnDetail)
                    .addOnClickListener(R.id.BtnCancelOrder)
                    .addOnClickListener(R.id.BtnPay)
            }
            "1" -> {
                helper.addOnClickListener(R.id.BtnConsult)
                    .addOnClickListener(R.id.BtnDetail)
            }
            "2" -> {
                helper.addOnClickListener(R.id.BtnConsult)
                    .addOnClickListener(R.id.BtnDetail)
            }
        }
    }

}
