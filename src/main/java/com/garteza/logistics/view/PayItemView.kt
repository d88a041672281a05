/*
 * Inflates a payment-option row and sets it up from its XML attributes: the icon, the title text,
 * whether the divider line shows, and whether the row starts selected. After construction, the
 * public setters change those same child views, and choosePay swaps the check-mark drawable
 * between its selected and normal images.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.garteza.logistics.R
import kotlinx.android.synthetic.main.view_pay_item.view.*

class PayItemView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_pay_item, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.PayItemView)
        // Indexes are positions in the R.styleable.PayItemView array, so they follow the attribute
        // order declared there; a missing icon falls back to the alipay drawable.
        val res = array.getResourceId(1, R.drawable.alipay)
        val imgRes = array.getString(3)
        val isSelct = array.getBoolean(2, false)
        val isShowLine = array.getBoolean(0, true)
        // Recycled only after all four values are read, because a recycled TypedArray must not be
        // read again.
        array.recycle()

        line.visibility = if (!isShowLine) View.GONE else View.VISIBLE
        imgPay.setBackgroundResource(res)
        tvPay.text = imgRes ?: ""
        choosePay(isSelct)
    }

    fun choosePay(imgSelect: Boolean) {
        imgChoose.setBackgroundResource(if (imgSelect) R.drawable.right_select else R.drawable.right_normal)
    }

    fun setChooseImgVisible( isVisible:Boolean){
        imgChoose.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
    }

    fun setImgBg(imgRes: Int) {
        imgPay.setBackgroundResource(imgRes)
    }

    fun setTitleColor(color: Int) {
        tvPay.setTextColor(color)
    }

    fun setTitleTxt(title: String?) {
        tvPay.text = title ?: ""
    }
}
