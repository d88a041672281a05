package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.utils.StrUtils

/**
 * Every constructor inflates view_bill_money into this layout, so the child ids used below resolve
 * against that layout.
 */
class BillMoneyView : LinearLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_bill_money, this)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.view_bill_money, this)
    }

    constructor(context: Context, attr: AttributeSet, defStyle: Int) : super(context, attr, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_bill_money, this)
    }

    fun setTitleTxt(title: String?) = findViewById<TextView>(R.id.tvTitle).run {
        text = title ?: ""
    }

    /**
     * When isPaySuccess is true, money and moneyColor are ignored and the icon plus a fixed paid
     * label are shown.
     */
    fun setContent(isPaySuccess: Boolean, money: Double? = null, moneyColor: Int? = null) {
        if (isPaySuccess) {
            findViewById<ImageView>(R.id.img).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMoney).setTextColor(resources.getColor(R.color.chat_green_txt))
            findViewById<TextView>(R.id.tvMoney).text = "已支付"
        } else {
            findViewById<ImageView>(R.id.img).visibility = View.GONE
            // A null money shows "￥0". Otherwise StrUtils formats the amount after the yuan sign.
            findViewById<TextView>(R.id.tvMoney).text = if (money == null) {
                "￥0"
            } else {
                "￥${StrUtils.convertDoubleToString(money)}"
            }
            // moneyColor is a color resource id, not a color value. Null falls back to logo_color.
            findViewById<TextView>(R.id.tvMoney).setTextColor(
                if (moneyColor == null) {
                    resources.getColor(R.color.logo_color)
                } else {
                    resources.getColor(moneyColor)
                }
            )
        }
    }


}
