/*
 * A number display with a title, a value and a unit, configured from XML attributes on inflation.
 * The init block copies the attributes into fields with defaults of empty strings, txt_gray and
 * 14dp. It then pushes those values into the views and routes the unit through setUnitTxt, which
 * places it in either the plain unit view or the currency view.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.garteza.logistics.R
import com.garteza.logistics.extensions.dp2px
import kotlinx.android.synthetic.main.view_product_num.view.*

/**
 * 产品信息封装页面
 */
class ProductNumView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private var titleTxt: String = ""

    private var contentTxt: String = ""

    private var unitText = ""

    private var contentColor = 0

    private var fontSize = 0f

    init {
        LayoutInflater.from(context).inflate(R.layout.view_product_num, this)

        // 样式属性按 R.styleable.ProductNumView 中的下标读取
        context.obtainStyledAttributes(attrs, R.styleable.ProductNumView).run {
            this@ProductNumView.titleTxt = getString(3) ?: ""
            this@ProductNumView.contentColor = getColor(0, this@ProductNumView.resources.getColor(R.color.txt_gray))
            this@ProductNumView.contentTxt = getString(1) ?: ""
            this@ProductNumView.unitText = getString(4) ?: ""
            this@ProductNumView.fontSize = getDimension(2, dp2px(context, 14f))
            recycle()

            tvTitle.text = titleTxt
            // The font size applies to the title and both unit views, not to tvNum.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvMoneyUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
            tvNum.setTextColor(contentColor)
            // unitText is never null here, so init never hides both unit views; an empty string
            // shows an empty tvUnit.
            setUnitTxt(unitText)
            setContent(contentTxt)
        }
    }

    /**
     * 设置数量
     */
    fun setContent(content: String?) {
        tvNum.text = content ?: ""
    }

    /**
     * 设置单位，货币符号单独显示
     */
    fun setUnitTxt(unit: String?) {
        if (unit == null) {
            tvUnit.visibility = View.GONE
            tvMoneyUnit.visibility = View.GONE
        } else {
            // Only an exact match with the single escaped symbol goes to tvMoneyUnit; any other
            // text goes to tvUnit, and the other view is hidden in each case.
            when (unit) {
                "\uffe5" -> {
                    tvUnit.visibility = View.GONE
                    tvMoneyUnit.visibility = View.VISIBLE
                    tvMoneyUnit.text = unit
                }
                else -> {
                    tvMoneyUnit.visibility = View.GONE
                    tvUnit.visibility = View.VISIBLE
                    tvUnit.text = unit
                }
            }
        }
    }

    /**
     * 设置前置单位
     */
    fun setFirstUnitTxt(unit: String?) {
        // Unlike setUnitTxt, this leaves tvUnit as it is, so both unit views can be visible
        // together.
        tvMoneyUnit.visibility = View.VISIBLE
        tvMoneyUnit.text = unit
    }
}
