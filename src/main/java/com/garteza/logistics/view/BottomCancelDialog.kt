package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.garteza.logistics.R

class BottomCancelDialog(context: Context, private val canCancel: Boolean) : Dialog(context, R.style.bottomDialog) {
    init {
        setContentView(R.layout.view_cancel_bottom)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * This holds the text of the last option tapped. It stays set after the dialog closes.
     */
    private var content = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(canCancel)
        setCanceledOnTouchOutside(true)
        window!!.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimBottom)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
    }

    fun setItemClickListener(click: (String)->Unit) {
        findViewById<TextView>(R.id.tv1).setOnClickListener {
            // The option's own label, trimmed, is what the caller receives, so the layout text is
            // the returned value.
            content = findViewById<TextView>(R.id.tv1).text.toString().trim()
            // Here the callback runs before dismiss(), the reverse of the camera dialog's order.
            click.invoke(content)
            dismiss()
        }
        findViewById<TextView>(R.id.tv2).setOnClickListener {
            content = findViewById<TextView>(R.id.tv2).text.toString().trim()
            click.invoke(content)
            dismiss()
        }
    }

}
