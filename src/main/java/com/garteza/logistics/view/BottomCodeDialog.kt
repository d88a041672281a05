/*
 * Shows a bottom-anchored dialog with a wheel picker of country entries and reports the chosen
 * entry's code as a "+"-prefixed string. Callers hand the list to setWheelAdapter, register
 * setSureClickListener, then show the dialog. The wheel's adapter and the confirm handler both
 * read the same list kept in mData, indexed by the wheel's current item.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.CountryEntry
import kotlinx.android.synthetic.main.view_code_popup.*

class BottomCodeDialog(context: Context, private val canCancel: Boolean) :
    Dialog(context, R.style.bottomDialog) {



    init {
        setContentView(R.layout.view_code_popup)

        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }

    }


    // Assigned only in setWheelAdapter, so that call must come before the confirm button is tapped
    // or reading this lateinit field throws.
    private lateinit var mData: MutableList<CountryEntry>
    fun setWheelAdapter(data: MutableList<CountryEntry>) {
        mData = data
        mWheelView.setCyclic(false)
        // The wheel starts at the first entry, so confirming without scrolling picks mData[0].
        mWheelView.currentItem = 0
        mWheelView.setTextColorCenter(Color.parseColor("#333333"))
        mWheelView.setDividerColor(Color.parseColor("#ADADAD"))
        mWheelView.setTextColorOut(Color.parseColor("#C9C9C9"))
        mWheelView.setTextSize(21.0f)
        mWheelView.setLineSpacingMultiplier(1.8f) //行距
        mWheelView.setAdapter(WheelAdapter())
    }

    // The dialog is dismissed before the callback runs. Example: an entry with itemCode "44"
    // yields "+44", and a null itemCode yields "+86".
    fun setSureClickListener(click: (String) -> Unit) {
        tvSure.setOnClickListener {
            dismiss()
            val curPos = mWheelView.currentItem
            click("+" + (mData[curPos].itemCode ?: "86"))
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

    private inner class WheelAdapter : com.contrarywind.adapter.WheelAdapter<String> {
        override fun getItemsCount(): Int {
            return mData.size
        }

        /**
         * Each row label is the name, a fixed run of spaces, then "+" and the code, with 86 shown
         * when itemCode is null.
         */
        override fun getItem(index: Int): String {
            return mData[index].itemName + "         +" + (mData[index].itemCode ?: 86)
        }

        override fun indexOf(o: String?): Int {
            return 1
        }

    }
}
