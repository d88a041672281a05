/*
 * Inflates a three-part row for one price tier and fills each part separately. setLeftTxt builds a
 * colored range label, setCenterTxt switches between a plain price and a discounted price with the
 * original struck through, and setRightTxt shows an end time only for discounted tiers. Nothing is
 * filled at construction; callers set each part.
 */
package com.garteza.logistics.view

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.utils.StrUtils

/**
 * 交易详情item布局view
 */
class DealItemView : RelativeLayout {
    /**
     * Both constructors inflate the same layout, so a view created from XML or from code has the
     * child views that the setters look up.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.view_deal_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(this.context).inflate(R.layout.view_deal_item, this)
    }

    /**
     * 设置左部分数据
     */
    fun setLeftTxt(startValue: Double?, unit: String?, endValue: Double?) {
        val unitStr = unit ?: "单位"
        val start = StrUtils.convertDoubleToString(startValue)
        val end = StrUtils.convertDoubleToString(endValue)
        // A null end value gives an open range such as "10kg+"; otherwise the text reads "10kg -
        // 20kg", and a null unit is shown as "单位".
        val builderStr = if (endValue == null) {
            "$start$unitStr+"
        } else {
            "$start$unitStr - $end$unitStr"
        }
        val builder = SpannableStringBuilder(builderStr)
        // Colors the first start.length characters, which are the start number.
        builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.logo_color)), 0, start.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        if (endValue != null) {
            val indexOf = builderStr.indexOf("-")
            // For "10kg - 20kg" the dash is at index 5, so the span covers indices 6 to 8: the
            // space and "20".
            builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.logo_color)), indexOf + 1, indexOf + 2 + end.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        findViewById<TextView>(R.id.tvLeft).text = builder
    }

    /**
     * 设置中间部分数据
     */
    fun setCenterTxt(dc: Boolean?, money: Double?, unit: String?, price: Double?) {
        if (dc == true) {
            findViewById<TextView>(R.id.tvMoney).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvDcUnit).visibility = View.VISIBLE
            val unitStr = unit ?: ""
            findViewById<TextView>(R.id.tvDcUnit).text = "/$unitStr"
            findViewById<TextView>(R.id.tvMoney).text = "￥" + StrUtils.convertDoubleToString(money)
            findViewById<TextView>(R.id.tvPrice).setTextColor(this.resources.getColor(R.color.txt_gray))
            // Assigning flags replaces the whole flag set, which drops anti-aliasing, so
            // anti-aliasing is switched back on right after.
            findViewById<TextView>(R.id.tvUnit).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tvUnit).paint.isAntiAlias = true
            findViewById<TextView>(R.id.tvPrice).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            findViewById<TextView>(R.id.tvPrice).paint.isAntiAlias = true
        } else {
            findViewById<TextView>(R.id.tvMoney).visibility = View.GONE
            findViewById<TextView>(R.id.tvDcUnit).visibility = View.GONE
            findViewById<TextView>(R.id.tvPrice).setTextColor(this.resources.getColor(R.color.logo_color))
            // Masking with the inverted bit clears only strikethrough and keeps the other paint
            // flags.
            findViewById<TextView>(R.id.tvUnit).paint.flags = findViewById<TextView>(R.id.tvUnit).paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            findViewById<TextView>(R.id.tvPrice).paint.flags = findViewById<TextView>(R.id.tvPrice).paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        val total = StrUtils.convertDoubleToString(price)
        // This runs on both branches; a null unit shows a bare "/".
        findViewById<TextView>(R.id.tvUnit).text = "/${unit ?: ""}"
        findViewById<TextView>(R.id.tvPrice).text = "￥$total"
    }

    /**
     * 设置右部分数据
     */
    fun setRightTxt(dc: Boolean?, time: String?) {
        // Anything but a discounted tier with a non-empty time writes an empty string, which
        // clears earlier text; otherwise "止" is appended to the time.
        val str = if (dc == true && time != null && time.isNotEmpty()) {
            "${time}止"
        } else {
            ""
        }
        findViewById<TextView>(R.id.tvRight).text = str
    }

    /**
     * 设置是否显示下方线
     */
    fun setUnderLineVisible(isVisible: Boolean) {
        findViewById<View>(R.id.line).visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
