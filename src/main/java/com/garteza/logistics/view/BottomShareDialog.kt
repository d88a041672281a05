/*
 * Bottom sheet with share buttons. Each setter binds a caller action to a button, and tapping that
 * button first dismisses the dialog and then runs the action. The close image only dismisses.
 * onCreate pins the window to the bottom edge at full width and wrapped height, with the bottom
 * animation style.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.garteza.logistics.R
import kotlinx.android.synthetic.main.view_share_dialog.*

class BottomShareDialog(context: Context, private val canCancel:Boolean) :
    Dialog(context, R.style.bottomDialog) {



    init {
        setContentView(R.layout.view_share_dialog)

        imgClose.setOnClickListener { dismiss() }

    }

    // Calling a setter again replaces the earlier listener on that button.
    fun setWxShare(share:()->Unit) {
       btnWxShare.setOnClickListener {
           dismiss()
           share()
       }
    }

    // Follows the same order as setWxShare: dismiss first, then run the caller's action.
    fun setWxFriendShare(share:()->Unit) {
        btnWxFriendShare.setOnClickListener {
            dismiss()
            share()
        }
    }

    fun setQQShare(share:()->Unit) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCancelable(canCancel)
        setCanceledOnTouchOutside(true)
        window!!.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.AnimBottom)
            val param = it.attributes
            param.width =
                WindowManager.LayoutParams.MATCH_PARENT
            param.height =
                WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = param
        }


    }

}
