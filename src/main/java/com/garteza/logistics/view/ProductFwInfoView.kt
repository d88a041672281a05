/*
 * Inflates a product card layout into itself and fills it from caller-supplied data: a country
 * block, company and product titles, and a tiered price list. setPriceList turns each Price into
 * one DealItemView row inside mPriceView, clearing old rows first so the method can be called
 * again with new data.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Price
import kotlinx.android.synthetic.main.view_product_fw_info.view.*

/**
 * 产品信息封装页面
 */
class ProductFwInfoView : LinearLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_product_fw_info, this)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.view_product_fw_info, this)
    }

    /**
     * 设置城市名称
     */
    fun setFwCity(country: String?, countryCode: String?, countryTxt: String?) {
        // The display text is passed first, ahead of the name and code, so the callee's argument
        // order differs from this method's.
        mCountryView.setCountryInfo(
            countryTxt, country, countryCode
        )
    }

    /**
     * 设置公司名称
     */
    fun setCompany(company: String?, title: String?) {
        tvCompany.text = company ?: "公司名称"
        tvTitle.text = title ?: "产品名称"
    }


    /**
     * 设置信息
     * [prices]
     */
    fun setPriceList(prices: List<Price>?, unit: String?) {
        // Only null hides the list; an empty list leaves mPriceView visible with no rows.
        if (prices == null) {
            mPriceView.visibility = View.GONE
            return
        }
        mPriceView.visibility = View.VISIBLE
        mPriceView.removeAllViews()

        for (index in 0..prices.size - 1) {
            val price = prices[index]
            val view = DealItemView(context)
            view.setLeftTxt(
                price.startValue,
                unit,
                price.endValue
            )
            view.setCenterTxt(price.dc, price.dcPrice, unit, price.price)
            view.setRightTxt(
                price.dc,
                price.dcEndTime
            )
            // Only the last row drops its underline; with three tiers, rows 0 and 1 keep theirs.
            if (index == prices.size - 1) {
                view.setUnderLineVisible(false)
            }
            mPriceView.addView(view)
        }
    }
}
