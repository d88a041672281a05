/*
 * Shows a flag image next to a country name. The name's text size comes from styled attribute
 * index 0, and setCountryInfo loads the flag through Glide and fills in the name.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.utils.GlideUtils
import com.garteza.logistics.utils.StrUtils

/**
 * 显示国家国旗及名称view
 */
class CountryView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_country_view, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CountryView)
        // The size is read in pixels and defaults to 12dp converted to pixels, so it is applied
        // with COMPLEX_UNIT_PX rather than as sp.
        val textSize = obtainStyledAttributes.getDimensionPixelSize(0, dp2px(context, 12f).toInt())
        obtainStyledAttributes.recycle()
        findViewById<TextView>(R.id.tvName).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
    }

    fun setCountryInfo(countryName: String?, country: String?, countryCode: String?) {
        val path = StrUtils.formatImgPath(country, countryCode)
        GlideUtils.loadImgWithPlace(context, path, findViewById<ImageView>(R.id.imgCountry), R.color.search_gray)
        // A null name displays "空", so getCountryName then returns that text rather than null or
        // empty.
        findViewById<TextView>(R.id.tvName).text = countryName ?: "空"
    }

    fun getCountryName():String{
        return findViewById<TextView>(R.id.tvName).text.toString()
    }
}
