/*
 * Binds one account line inside a payment detail card: bill id, type label, a ￥-prefixed fee and a
 * status text whose colour and trailing icon depend on the status code.
 */
package com.garteza.logistics.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Account
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.ProductInfoView

class PayDetailRvAdapter(layoutResId: Int = R.layout.item_pay_bill_num, data: MutableList<Account>) :
    BaseQuickAdapter<Account, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Account) {
        helper.getView<ProductInfoView>(R.id.mBillNum).setInfo(item.id)
        helper.getView<ProductInfoView>(R.id.mBillType).setInfo(item.feeName)
        helper.getView<ProductInfoView>(R.id.mBillType).setInfo(item.accountTypeText)
        helper.getView<ProductInfoView>(R.id.mBillMoney).setInfo("￥${StrUtils.convertDoubleToString(item.fee)}")
        helper.setText(R.id.tvLeaveMoney, item.statusText)
        val statusIc = helper.getView<ImageView>(R.id.imgRight)
        // Only status "1" shows the right-hand icon and uses the chat_green_txt colour; every
        // other code, null included, hides the icon and uses main_msg_color.
        val isShowIc = if (item.status == "1") View.VISIBLE else View.GONE
        statusIc.visibility = isShowIc
        val color = if (item.status == "1") {
            mContext.resources.getColor(R.color.chat_green_txt)
        } else {
            mContext.resources.getColor(R.color.main_msg_color)
        }
        helper.getView<TextView>(R.id.tvLeaveMoney).setTextColor(color)
    }
}
