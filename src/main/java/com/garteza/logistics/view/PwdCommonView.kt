/*
 * Labeled text-input row whose title, hint, starting text and divider visibility come from XML
 * attributes read once at construction; getTxt returns whatever the user has typed.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.garteza.logistics.R
import kotlinx.android.synthetic.main.view_pwd_common.view.*

class PwdCommonView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_pwd_common, this)
        // Attributes are read by styleable index: 2 gives the title, 0 the hint and 3 the initial
        // text. Index 1 marks the last row, whose divider is then hidden.
        val array = context?.obtainStyledAttributes(attrs, R.styleable.PwdCommonView)
        val title = array?.getString(2)
        val hint = array?.getString(0)
        val txt = array?.getString(3)
        val lastItem = array?.getBoolean(1, false)

        //内存回收
        array?.recycle()

        etContent.hint = hint
        etContent.setText(txt ?: "")
        tvTitle.text = title
        line.visibility = if (lastItem!!) View.GONE else View.VISIBLE
    }

    public fun getTxt(): String {
        return etContent.text.toString()
    }
}
