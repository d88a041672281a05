/*
 * A footer view that only inflates the view_order_footer layout into itself; one constructor
 * serves XML inflation with attributes and the other serves creation from code.
 */
package com.garteza.logistics.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.garteza.logistics.R

class OrderFooterView : LinearLayout {
    constructor(context: Context?, attrs: AttributeSet)
            : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_order_footer, this)
    }

    constructor(context: Context?) : super(context, null) {
        LayoutInflater.from(context).inflate(R.layout.view_order_footer, this)
    }
}
