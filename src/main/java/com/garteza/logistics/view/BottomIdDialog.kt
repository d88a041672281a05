/*
 * Bottom sheet offering two mutually exclusive options, tracked by isSelectId (true for the rlId
 * row, false for the rlPost row), with a confirm button that passes that flag to the caller. The
 * init block starts with the id option shown as selected, which matches the field's default of
 * true. Each row's click goes through setSelectState, which keeps both check images and the flag
 * in step.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.garteza.logistics.R
import kotlinx.android.synthetic.main.view_id_popup.*

class BottomIdDialog(context: Context, private val canCancel:Boolean) :
    Dialog(context, R.style.bottomDialog) {

    init {
        setContentView(R.layout.view_id_popup)

        imgChoosePost.setViewSelect(false)
        imgChooseId.setViewSelect(true)

        rlId.setOnClickListener {
            // Tapping the row that is already selected does nothing, so the state changes only
            // when the option actually switches.
            if (isSelectId) return@setOnClickListener
            setSelectState(true)
        }

        rlPost.setOnClickListener {
            if (!isSelectId) return@setOnClickListener
            setSelectState(false)
        }

        tvCancel.setOnClickListener { dismiss() }

    }

    private var isSelectId:Boolean = true
    fun setSelectState(selectId:Boolean) {
        imgChooseId.setViewSelect(selectId)
        imgChoosePost.setViewSelect(!selectId)
        isSelectId = selectId
    }

    // Dismisses first, then reports true when the id option is chosen and false for the post
    // option.
    fun setOnSureClickListener(selectIdFun: (Boolean) -> Unit){
        tvSure.setOnClickListener {
            dismiss()
            selectIdFun(isSelectId)
        }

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
