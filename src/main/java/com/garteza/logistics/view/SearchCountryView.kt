/*
 * Country picker field that shows either a gray hint or a chosen value in black, with a close icon
 * shown only while a value is set. The icon's visibility doubles as the state flag: getTxt reads
 * it to decide whether the label holds a real selection. The clear listener restores the hint
 * before notifying the caller.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.garteza.logistics.R
import kotlinx.android.synthetic.main.view_search_country.view.*

/**
 * 国家查询
 */
class SearchCountryView : RelativeLayout {

    // Remembered so that clearing, or setting empty text, can restore the same hint later.
    private var hintTxt: String? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_country, this)
        imgClose.visibility = View.GONE
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.view_search_country, this)
        imgClose.visibility = View.GONE
    }

    public fun setClearTxtListener(clear: () -> Unit) {
        imgClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setHintTxt(hintTxt)
                clear()
            }
        })
    }

    fun setHintTxt(hint: String?) {
        imgClose.visibility = View.GONE
        hintTxt = hint ?: "国家/地区"
        tvCountry.text = hintTxt
        tvCountry.setTextColor(resources.getColor(R.color.txt_gray))
    }

    fun setTxt(content: String?) {
        if (content.isNullOrEmpty()) {
            setHintTxt(hintTxt)
        } else {
            imgClose.visibility = View.VISIBLE
            tvCountry.text = content
            tvCountry.setTextColor(resources.getColor(R.color.black))
        }
    }

    fun getTxt(): String {
        // Returns an empty string while the hint is displayed, so callers never receive the hint
        // text as a selected country.
        return if (imgClose.visibility == View.GONE) "" else tvCountry.text.toString()
    }


}
