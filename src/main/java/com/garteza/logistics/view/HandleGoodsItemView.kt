/*
 * Stacks goods rows vertically, starting with one GoodsItemView whose handle setSecondStyle(true)
 * labels "+".
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class HandleGoodsItemView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    var itemCount = 1

    init {
        orientation = VERTICAL
        addView(GoodsItemView(context).apply { setSecondStyle(true) })
    }


}
