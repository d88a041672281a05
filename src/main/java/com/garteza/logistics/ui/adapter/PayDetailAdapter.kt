/*
 * Renders each payment detail as a card with order number, order time, product id, company,
 * product name and a ￥-prefixed fee, then fills a nested RecyclerView with that detail's accounts
 * through PayDetailRvAdapter. A new inner adapter and LinearLayoutManager are installed on every
 * bind that has accounts, and the adapter is cleared otherwise, so a recycled card does not keep
 * the previous item's account lines.
 */
package com.garteza.logistics.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Account
import com.garteza.logistics.entry.net.PayDetailInfo
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.ProductInfoView

class PayDetailAdapter(
    layoutResId: Int = R.layout.item_pay_list,
    data: MutableList<PayDetailInfo>?
) : BaseQuickAdapter<PayDetailInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PayDetailInfo) {
        helper.getView<TextView>(R.id.tvServiceNum).text = "服务单号：${item.orderId}"
        helper.getView<ProductInfoView>(R.id.mProductTime)
            .setInfo(StrUtils.formatDetailTime(item.orderTime))
        helper.getView<ProductInfoView>(R.id.mProductNum)
            .setInfo(item.prodId?.toString())
        helper.getView<ProductInfoView>(R.id.mProductBusiness)
            .setInfo(item.companyName)
        helper.getView<ProductInfoView>(R.id.mProductName)
            .setInfo(item.prodName)
        val payMoney = helper.getView<TextView>(R.id.tvMoney)
        payMoney.text = "￥${StrUtils.convertDoubleToString(item.fee)}"
        // accounts is cast to MutableList<Account>? so it can back the inner adapter; a null value
        // passes through the nullable cast unchanged.
        initListView(helper, item.accounts as MutableList<Account>?)
    }

    private fun initListView(helper: BaseViewHolder, item: MutableList<Account>?) {
        // The divider group is made visible on every bind, including when the account list is null
        // or empty.
        helper.getView<Group>(R.id.groupLine).visibility = View.VISIBLE
        val mRecyclerView = helper.getView<RecyclerView>(R.id.mRvView)
        // Null or empty accounts clear the nested list.
        if (null == item || item.isEmpty()) {
            mRecyclerView.adapter = null
            return
        }
        val adapter = PayDetailRvAdapter(data = item)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.adapter = adapter
    }
}
