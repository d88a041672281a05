/*
 * Lays out a row of stage labels in a FlowLayout, each colored by its status code, with short gray
 * connector lines between neighbours. initView appends to whatever is already present, so
 * clearAllViews is needed before building the row again. Layout values are set after addView
 * because each child's params are cast to FlowLayout.LayoutParams and edited in place.
 */
package com.garteza.logistics.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.utils.ViewUtils

/**
 * 交易进度view
 */
class DealProcessView : FlowLayout {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /*type 7：已结束 8：进行中 其他：未开始*/
    fun initView(list: List<String>, chatType: List<String>) {
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // chatType is indexed in step with list, so it needs at least as many entries as list or
        // this throws.
        for (i in 0..list.size - 1) {
            var str = list[i]
            var txtView = TextView(context)
            txtView.layoutParams = params
            txtView.text = ViewUtils.getTypeFaceStr(str)
            when (chatType[i]) {
                "7" -> dealEnd(txtView)
                "8" -> dealing(txtView)
                else -> dealNotStart(txtView)
            }
            addView(txtView)
            // The cast relies on the child holding FlowLayout.LayoutParams once it is added;
            // reassigning the params makes the margin change take effect.
            val childParams = txtView.layoutParams as FlowLayout.LayoutParams
            childParams.bottomMargin = dp2px(context, 7f).toInt()
            txtView.layoutParams = childParams
            // Connectors go only between items, so three labels give label, line, label, line,
            // label.
            if (i != list.size - 1) {
                newLineAndAdd()
            }
        }
    }

    /**
     * 清除所有子views
     */
    fun clearAllViews(){
        removeAllViews()
    }

    /**
     * 未开始
     */
    private fun dealNotStart(txtView: TextView) {
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        txtView.setTextColor(this@DealProcessView.resources.getColor(R.color.txt_gray))
    }

    /**
     * 已结束
     */
    private fun dealEnd(txtView: TextView) {
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        txtView.setTextColor(Color.parseColor("#9fc774"))
    }

    /**
     * 进行中
     */
    private fun dealing(txtView: TextView) {
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        txtView.setTextColor(this@DealProcessView.resources.getColor(R.color.main_msg_color))
    }

    /**
     * 增加横线
     */
    private fun newLineAndAdd() {
        val txtView = View(context)
        txtView.setBackgroundResource(R.color.txt_gray)
        addView(txtView)
        val params = txtView.layoutParams as FlowLayout.LayoutParams
        // A 13dp by 1dp bar with 12dp on each side; its 7dp bottom margin matches the labels'
        // bottom margin.
        params.width = dp2px(context, 13f).toInt()
        params.height = dp2px(context, 1f).toInt()
        params.leftMargin = dp2px(context, 12f).toInt()
        params.rightMargin = dp2px(context, 12f).toInt()
        params.bottomMargin = dp2px(context, 7f).toInt()
        params.gravity = Gravity.CENTER
        txtView.layoutParams = params
    }
}
