/*
 * Inflates a layout with a content text and an underline, and fills the text from styled attribute
 * index 0. The other methods read or change that text and the underline color. setSelectTxt also
 * turns the text black, and getCertType maps the shown text to a code string.
 */
package com.garteza.logistics.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.garteza.logistics.R

/**
 * 通用选择view
 */
class CommonChooseView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_common_choose, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CommonChooseView)
        obtainStyledAttributes.getString(1)
        val string = obtainStyledAttributes.getString(0)
        findViewById<TextView>(R.id.tvContent).text = string
        obtainStyledAttributes.recycle()
    }

    fun setSelectTxt(str: String) {
        findViewById<TextView>(R.id.tvContent).text = str
        findViewById<TextView>(R.id.tvContent).setTextColor(Color.BLACK)
    }

    fun getSelectTxt(): String {
        return findViewById<TextView>(R.id.tvContent).text.toString()
    }

    fun setLineColor(color: Int) {
        findViewById<View>(R.id.editLine).setBackgroundColor(color)
    }

    fun getCertType(): String {
        // Returns "1" only when the shown text equals "护照" exactly; any other text, including the
        // initial attribute text, gives "0".
        return if ("护照" == findViewById<TextView>(R.id.tvContent).text.toString()) "1" else "0"
    }
}
