/*
 * Shows a two-button dialog with a title and a message, 300 dp wide, that the back key and taps
 * outside it can't close.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.extensions.dp2px

class HandlerDialog(context: Context):Dialog(context, R.style.title_dialog){

    init {
        setContentView(R.layout.view_handler_dialog)
        setCancelable(false)
        val window = window!!
        val params = window.attributes
        params.width = context.dp2px(300F).toInt()
        window.attributes = params
    }

    fun setContent(title:String,content:String,btnLeft:String,btnRight:String,leftClick:()->Unit,rightClick:()->Unit){
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvContent).text = content
        findViewById<TextView>(R.id.tvHandle).text = btnRight
        findViewById<TextView>(R.id.tvCancel).text = btnLeft
        // Each button dismisses the dialog before running its callback; the right-hand text and
        // callback go to tvHandle and the left-hand ones to tvCancel.
        findViewById<TextView>(R.id.tvHandle).setOnClickListener {
            dismiss()
            rightClick.invoke()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            leftClick.invoke()
        }
    }

}
