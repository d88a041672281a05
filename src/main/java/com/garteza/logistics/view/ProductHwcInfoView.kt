/*
 * Builds a product card that callers fill in piece by piece: a country and city block, company and
 * product names, a minimum quantity with its unit, and a tiered price list. Country and city both
 * go to the same mHwcCountry child through two separate calls. Each price tier becomes one
 * DealItemView row in mPriceView, and the rows are rebuilt from scratch on each setPriceList call.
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
import kotlinx.android.synthetic.main.view_product_hwc_info.view.*

/**
 * 产品信息封装页面
 */
class ProductHwcInfoView : LinearLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_product_hwc_info, this)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.view_product_hwc_info, this)
    }

    /**
     * 设置国家信息
     */
    fun setHwcCountry(country: String?, countryCode: String?, countryTxt: String?) {
        mHwcCountry.setCountry(
            country, countryCode, countryTxt
        )
    }

    /**
     * 设置城市名字
     */
    fun setHwcCity(countyText: String?, city: String?, depotAddr: String?, postCode: String?) {
        mHwcCountry.setCity(countyText, city, depotAddr, postCode)
    }

    /**
     * 设置公司名称
     */
    fun setCompany(company: String?, title: String?) {
        // Null names fall back to fixed placeholder labels rather than leaving the views blank.
        tvCompany.text = company ?: "公司名称"
        tvTitle.text = title ?: "产品名称"
    }

    /**
     * 设置最小量
     */
    fun setMinMont(minNum: Double?, unit: String?) {
        // StrUtils formats the possibly null Double, and the unit falls back to a placeholder
        // label when null.
        tvWeight.text = StrUtils.convertDoubleToString(minNum)
        tvUnit.text = unit ?: "单位"
    }

    /**
     * 设置信息
     * [prices]
     */
    fun setPriceList(prices: List<Price>?, unit: String?) {
        if (prices == null) {
            mPriceView.visibility = View.GONE
            return
        }
        // Old rows are removed before the list is shown, so a second call replaces the rows
        // instead of adding to them; null input skips this and leaves earlier rows in the hidden
        // container.
        mPriceView.removeAllViews()
        mPriceView.visibility = View.VISIBLE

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
            // The final tier hides its divider so the list ends without a trailing line.
            if (index == prices.size - 1) {
                view.setUnderLineVisible(false)
            }
            mPriceView.addView(view)
        }
    }
}
