/*
 * Renders payment records as header cards: payment id, payment time and four ProductNumView
 * figures (fee, account count, order count and coupon amount), each turned into text by a StrUtils
 * converter.
 */
package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.PayItemEntry
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.ProductNumView

class PayAdapter(layoutResId: Int = R.layout.item_pay_header, data: MutableList<PayItemEntry>?) :
    BaseQuickAdapter<PayItemEntry, BaseViewHolder>(layoutResId, data) {

    /**
     * item is nullable, so every field is read with a safe call; a null item makes the id line
     * read "支付编号：null" and passes null to each StrUtils converter.
     */
    override fun convert(helper: BaseViewHolder, item: PayItemEntry?) {
        helper.setText(R.id.tvPayNum, "支付编号：${item?.id}")
            .setText(R.id.tvPayDate, "下单时间：${StrUtils.formatDetailTime(item?.payTime)}")
        helper.getView<ProductNumView>(R.id.mPayMoney).setContent(StrUtils.convertDoubleToString(item?.fee))
        helper.getView<ProductNumView>(R.id.mPayCount).setContent(StrUtils.convertIntToString(item?.accoutNum))
        helper.getView<ProductNumView>(R.id.mPayOrderNum).setContent(StrUtils.convertIntToString(item?.orderNum))
        helper.getView<ProductNumView>(R.id.mActivityMoney).setContent(StrUtils.convertDoubleToString(item?.couponFee))
    }
}
