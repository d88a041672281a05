/*
 * Bottom sheet listing four service types. Tapping a row dismisses the dialog and reports the
 * row's label and type string when that type differs from the current one. Row views in mTxtViews
 * and codes in mSevType are parallel lists indexed together. setServiceGone hides the last row and
 * its divider, and getSelectPos returns the index last tapped.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.garteza.logistics.R
import kotlinx.android.synthetic.main.view_sev_type_popup.*

class BottomSevTypeDialog(context: Context, private val canCancel:Boolean) :
    Dialog(context, R.style.bottomDialog) {


    private val mTxtViews:MutableList<TextView> = ArrayList()
    init {
        setContentView(R.layout.view_sev_type_popup)

        mTxtViews.add(findViewById(R.id.tvWuLiu))
        mTxtViews.add(findViewById(R.id.tvHwc))
        mTxtViews.add(findViewById(R.id.tvFw))
        mTxtViews.add(findViewById(R.id.tvService))

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }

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

    // Hides only the views. The row's listener and its entries in mTxtViews and mSevType remain.
    fun setServiceGone(){
        lineService.visibility = View.GONE
        tvService.visibility = View.GONE
    }


    // Service types in the same order as mTxtViews
    private var mSevType = mutableListOf("0","2","1","service")
    private var mCurrentSevType = "0"
    private var currentPos = 0
    fun setItemSelectListener(click: (String,String) -> Unit) {
        mTxtViews.forEachIndexed { index, tv ->
            tv.setOnClickListener {
                dismiss()
                // Recorded before the duplicate check, so getSelectPos reflects even a tap on the
                // type that is already current.
                currentPos = index
                // Example: starting from "0", tapping tvHwc (index 1) calls click with its text
                // and "2" and makes "2" current. A later tap on tvWuLiu then reports "0".
                if (mSevType[index] == mCurrentSevType) return@setOnClickListener
                click(getTxt(index),mSevType[index])
                mCurrentSevType = mSevType[index]
            }
        }
    }

    // Returns 0, the first row, until a row is tapped.
    fun getSelectPos() = currentPos

    private fun getTxt(index:Int) = mTxtViews[index].text.toString()
}
