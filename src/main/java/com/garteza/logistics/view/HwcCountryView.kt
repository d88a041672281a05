/*
 * Fills a country card: setCountry shows the country text and loads an image from a path StrUtils
 * builds, and setCity writes city, county and address lines, with format adding a space after each
 * non-null part.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.garteza.logistics.R
import com.garteza.logistics.utils.GlideUtils
import com.garteza.logistics.utils.StrUtils
import kotlinx.android.synthetic.main.view_hwc_country.view.*

class HwcCountryView : RelativeLayout {

    constructor(context: Context) : super(context) {
        // Every constructor must inflate into this view, because the synthetic tvCountry and
        // imgCountry lookups search this layout's children.
        LayoutInflater.from(this.context).inflate(R.layout.view_hwc_country, this)
    }

    constructor(
        context: Context,
        attr: AttributeSet
    ) : super(context, attr) {
        LayoutInflater.from(this.context).inflate(R.layout.view_hwc_country, this)
    }


    fun setCountry(country: String?, countryCode: String?, countryText: String?) {
        tvCountry.text = countryText ?: ""
        val s = StrUtils.formatImgPath(country, countryCode)
        GlideUtils.loadImgWithPlace(context, s, imgCountry, R.color.search_gray)
    }

    fun setCity(countyTxt: String?, city: String?, depotAddr: String?, postCode: String?) {
        tvCity.text = city ?: ""
        // Example: city "Lyon" and countyTxt null give "Lyon "; both null give an empty string.
        tvProvince.text = "${format(city)}${countyTxt ?: ""}"
        tvAddress.text = "${format(depotAddr)}${postCode ?: ""}"
    }

    private fun format(str: String?): String {
        return if (str == null) "" else "$str "
    }
}
