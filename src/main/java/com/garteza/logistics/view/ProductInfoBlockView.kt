/*
 * Combines the fields of a product card in one layout: country and city, a country-info view, a
 * carrier route block, company and product names, a quantity with its unit, and a tiered price
 * list. Several setters change their target child's visibility as they fill it, so which sections
 * appear depends on which setters a caller invokes. Each price tier becomes one DealItemView row
 * added to mPriceView.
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
import kotlinx.android.synthetic.main.view_product_info_block.view.*

/**
 * 产品信息封装页面
 */
class ProductInfoBlockView : LinearLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_product_info_block, this)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.view_product_info_block, this)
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
        // The city block is made visible here, so it appears once city data is supplied.
        mHwcCountry.visibility = View.VISIBLE
        mHwcCountry.setCity(countyText, city, depotAddr, postCode)
    }

    /**
     * 设置城市名称
     */
    fun setFwCity(country: String?, countryCode: String?, countryTxt: String?) {
        // This hides both the minimum-quantity row and mCountryView, then still writes the country
        // data into the hidden view.
        llMinMont.visibility = View.GONE
        mCountryView.visibility = View.GONE
        mCountryView.setCountryInfo(
            countryTxt, country, countryCode
        )
    }

    /**
     * 设置物流商
     */
    fun setWuLiuView(
        senderImg: String?,
        sender: String?,
        way: String?,
        day: String?,
        receiverImg: String?,
        receiver: String?
    ) {
        // The carrier block is shown before it is filled with both parties' images and names, the
        // route and the day text.
        mWuLiuWay.visibility = View.VISIBLE
        mWuLiuWay.setWuLiuInfo(senderImg, sender, way, day, receiverImg, receiver)
    }

    /**
     * 设置公司名称
     */
    fun setCompany(company: String?, title: String?) {
        tvCompany.text = company ?: "公司名称"
        tvTitle.text = title ?: "产品名称"
    }

    /**
     * 设置数量或重量带单位
     */
    fun setNum(minNum: Double?, unit: String?) {
        tvWeight.text = StrUtils.convertDoubleToString(minNum)
        tvUnit.text = unit ?: "单位"
    }

    /**
     * 设置信息
     * [prices]
     */
    fun setPriceList(prices: List<Price>?, unit: String?) {
        // Null hides the list; this method removes none of the rows already in mPriceView, and
        // each call adds one row per tier.
        if (prices == null) {
            mPriceView.visibility = View.GONE
            return
        }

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
            if (index == prices.size - 1) {
                view.setUnderLineVisible(false)
            }
            mPriceView.addView(view)
        }
    }
}
