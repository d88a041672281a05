/*
 * Shows one product's logistics summary: a route row, company and product title, a minimum
 * quantity with its unit, and a tiered price table. Each setter fills only its own child views
 * from the inflated layout, so the setters can be called in any order after construction. Only
 * setPriceList creates views, adding one row per price tier to mPriceView.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Price
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.view_product_wl_info.view.*

class ProductWlInfoView : LinearLayout {
    // Both constructors inflate the same layout into this view, so the synthetic child references
    // exist before any setter runs.
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_product_wl_info, this)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.view_product_wl_info, this)
    }


    /**
     * 物流地址线路
     */
    public fun setWuLiuView(senderImg: String?, sender: String?, way: String?, day: String?, receiverImg: String?, receiver: String?) {
        mWuLiuWay.visibility = View.VISIBLE
        mWuLiuWay.setWuLiuInfo(senderImg, sender, way, day, receiverImg, receiver)
    }

    /**
     * 公司名称 规格产品
     */
    public fun setCompany(company: String?, title: String?) {
        // A null company or title falls back to fixed placeholder text instead of leaving the
        // field blank.
        tvCompany.text = company ?: "公司名称"
        tvTitle.text = title ?: "产品名称"
    }

    /**
     * 重量
     */
    public fun setNum(minNum: Double?, unit: String?) {
        tvWeight.text = StrUtils.convertDoubleToString(minNum)
        tvUnit.text = unit ?: "单位"
    }

    /**
     * 价格清单
     */
    fun setPriceList(prices: List<Price>?, unit: String?) {
        // A null list hides the whole price section. An empty list leaves the section shown with
        // no rows, because the range 0..-1 is empty.
        if (prices == null) {
            mPriceView.visibility = View.GONE
            return
        }
        for (i in 0..(prices.size - 1)) {
            val price: Price = prices[i]
            val mDealItemView: DealItemView = DealItemView(context)
            //左侧
            mDealItemView.setLeftTxt(price.startValue, unit, price.endValue)
            //中侧
            mDealItemView.setCenterTxt(price.dc, price.dcPrice, unit, price.price)

            mDealItemView.setRightTxt(price.dc, price.dcEndTime)
            // Only the final row loses its divider; with three tiers, i == 2 hides it.
            if (i == prices.size - 1)
                mDealItemView.setUnderLineVisible(false)
            mPriceView.addView(mDealItemView)
        }
    }
}
