/*
 * A compound LinearLayout inflates a fixed address block into itself. It passes each value on to a
 * child view: a type label, a CountryView for name, country and code, and four ProductInfoView
 * rows for name, phone, postcode and address. It stores nothing, and each setter looks up its
 * child by id on every call.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.garteza.logistics.R

/**
 *@packageName com.garteza.logistics.view
 *create 发送地址 自定义View
 */
class SendReceiveInfoView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {


    init {
        LayoutInflater.from(context).inflate(R.layout.view_send_recive_info, this)
    }

    fun setTvType(type: String?) {
        findViewById<TextView>(R.id.tvType).apply {
            // A null type shows an empty label, so the label never shows the text "null".
            text = type ?: ""
        }
    }

    fun setCountryView(name: String?, country: String?, countryCode: String?) {
        findViewById<CountryView>(R.id.mCountryView)
                .setCountryInfo(name, country, countryCode)
    }

    fun setInfo(name: String?, tel: String?, postCode: String?, addr: String?) {
        findViewById<ProductInfoView>(R.id.mName).setInfo(name)
        findViewById<ProductInfoView>(R.id.mTel).setInfo(tel)
        findViewById<ProductInfoView>(R.id.mPostCode).setInfo(postCode)
        findViewById<ProductInfoView>(R.id.mAddr).setInfo(addr)
    }
}
