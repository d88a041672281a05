/*
 * Empty-state view that inflates its layout in init, then lets callers set an optional image and a
 * message, returning itself so calls chain.
 */
package com.garteza.logistics.view.stateview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garteza.logistics.R
import kotlinx.android.synthetic.main.base_empty.view.*

class EmptyView : LinearLayout {

    constructor(context: Context?) : super(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.base_empty, this)
    }

    /**
     * 设置空布局的文案和图片
     */
    fun setEmptyTitle(resId: Int?, msg:String?):LinearLayout{
        // A null resId hides the image with INVISIBLE, so it still keeps its layout space.
        if (resId != null) {
            imgEmpty.setBackgroundResource(resId)
            imgEmpty.visibility = View.VISIBLE
        } else {
            imgEmpty.visibility = View.INVISIBLE
        }
        tv_message.text = if (msg == null) "" else msg
        return this
    }

}
