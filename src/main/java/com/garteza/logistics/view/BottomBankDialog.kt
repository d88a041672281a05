package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.CountryEntry

class BottomBankDialog(context: Context, private val canCancel: Boolean) : Dialog(context, R.style.bottomDialog) {
    init {
        setContentView(R.layout.view_code_popup)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * setWheelAdapter must assign this before the wheel draws or the sure button is tapped.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mData: List<CountryEntry>
    fun setWheelAdapter(data: List<CountryEntry>) {
        mData = data
        findViewById<WheelView>(R.id.mWheelView).run {
            //循环显示
            setCyclic(false)
            // Each new data list resets the selection to the first entry.
            currentItem = 0
            setTextColorCenter(Color.parseColor("#333333"))
            setDividerColor(Color.parseColor("#ADADAD"))
            setTextColorOut(Color.parseColor("#C9C9C9"))
            setTextSize(21f)
            setLineSpacingMultiplier(1.8f)
            adapter = WheelAdapter()
        }
    }

    fun setSureClickListener(click: (CountryEntry)->Unit) {
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            dismiss()
            // currentItem indexes straight into mData, so an empty list makes this lookup throw.
            val indexModel = findViewById<WheelView>(R.id.mWheelView).currentItem
            val newModel = mData[indexModel]
            click(newModel)
        }
    }

    fun setTitle(str: String) {
        findViewById<TextView>(R.id.tvTitle).text = str
    }

    /**
     * canCancel is applied here, when the dialog is created, not in the constructor.
     */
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

    private inner class WheelAdapter : com.contrarywind.adapter.WheelAdapter<String> {
        override fun indexOf(o: String?): Int {
            return 1
        }

        override fun getItemsCount(): Int {
            return mData.size
        }

        override fun getItem(index: Int): String {
            // A null itemName is shown as an empty row instead of failing.
            return mData[index].itemName ?: ""
        }

    }
}
