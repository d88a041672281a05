package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout

/** The declare form's list of goods rows; addItemView() appends an empty row. */
class DeclareContainerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        addItemView()
    }

    fun addItemView() {
        addView(EditText(context).apply { hint = "品名 ${childCount + 1}" })
    }
}
