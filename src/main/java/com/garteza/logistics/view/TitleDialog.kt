/*
 * A dialog with a title, content and one action button, fixed at 300dp wide and not cancelable.
 * setContent must be called to fill in the texts and attach the button action. Because back
 * presses and outside touches are blocked, that button is the only built-in way to close it.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.widget.TextView

import com.garteza.logistics.R
import com.garteza.logistics.extensions.dp2px

/**
 *@packageName com.garteza.logistics.view
 * 带标题的弹框，内容和事件可改变
 */
class TitleDialog(context: Context) : Dialog(context, R.style.title_dialog) {
    init {
        setContentView(R.layout.view_title_dialog)
        setCancelable(false)
        //手动设置弹框大小
        val window = window!!
        val attributes = window.attributes
        // dp2px turns 300dp into pixels for this density; the height is left as the style sets it.
        attributes.width = context.dp2px(300f).toInt()
        window.attributes = attributes
    }

    fun setContent(title: String, content: String, btnTxt: String, click: () -> Unit) {
        findViewById<TextView>(R.id.tvTitle).setText(title)
        findViewById<TextView>(R.id.tvContent).setText(content)
        findViewById<TextView>(R.id.tvHandle).setText(btnTxt)
        findViewById<TextView>(R.id.tvHandle).setOnClickListener {
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closed.
            dismiss()
            click()
        }
    }

}
