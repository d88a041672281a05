package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.garteza.logistics.R

/**
 * This bottom sheet offers picture or camera. canCancel is applied in onCreate.
 */
class BottomCameraDialogView(context: Context, private val canCancel: Boolean) : Dialog(context, R.style.bottomDialog) {
    init {
        setContentView(R.layout.view_camera_popup)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    fun setItemSelectListener(picSelect: ()->Unit, cameraSelect: ()->Unit) {
        findViewById<TextView>(R.id.tvCamera).setOnClickListener {
            // The sheet is dismissed before the chosen callback runs.
            dismiss()
            cameraSelect()
        }
        findViewById<TextView>(R.id.tvPic).setOnClickListener {
            dismiss()
            picSelect()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(canCancel)
        setCanceledOnTouchOutside(true)
        // Bottom-anchored, full width and content height, using the AnimBottom window animation.
        window!!.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimBottom)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
    }
}
