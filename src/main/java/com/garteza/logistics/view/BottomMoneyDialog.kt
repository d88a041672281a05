/*
 * Bottom sheet offering three money types as text rows. Tapping a row dismisses the dialog and,
 * when that row's type differs from the current one, reports the row's label and type code.
 * mTxtViews and mSevType are parallel lists, so the row at an index maps to the type at the same
 * index. The current type starts as typeLeave, and setPageType lets the page set it from outside.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.ui.listener.IMoneyState

class BottomMoneyDialog(context: Context, private val canCancel:Boolean) :
    Dialog(context, R.style.bottomDialog) {


    /**
     * Filled in init in the order leave, frozen, cash, which must match the order of mSevType.
     */
    private val mTxtViews:MutableList<TextView> = ArrayList()
    init {
        setContentView(R.layout.view_money_popup)

        mTxtViews.add(findViewById(R.id.tvLeave))
        mTxtViews.add(findViewById(R.id.tvFrozen))
        mTxtViews.add(findViewById(R.id.tvCash))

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

    // Money types in the same order as mTxtViews
    private var mSevType = mutableListOf(IMoneyState.typeLeave,IMoneyState.typeFrozen,IMoneyState.typeCash)
    private var mCurrentSevType = IMoneyState.typeLeave
    fun setItemSelectListener(click: (String,Int) -> Unit) {
        mTxtViews.forEachIndexed { index, tv ->
            tv.setOnClickListener {
                dismiss()
                // Reselecting the current type closes the dialog without calling back. Example:
                // with typeLeave current, tapping tvFrozen (index 1) calls click with its label
                // and typeFrozen, and typeFrozen becomes current.
                if (mSevType[index] == mCurrentSevType) return@setOnClickListener
                click(getTxt(index),mSevType[index])
                setPageType(mSevType[index])
            }
        }
    }

    /**
     * Only records the type. Row views are not restyled, so a later tap on this type is ignored.
     */
    fun setPageType(type:Int) {
        mCurrentSevType = type
    }

    private fun getTxt(index:Int) = mTxtViews[index].text.toString()
}
