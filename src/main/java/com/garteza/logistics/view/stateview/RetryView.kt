/*
 * Retry-state view that inflates its layout at construction; setRetryTitle returns the view for
 * chaining.
 */
package com.garteza.logistics.view.stateview

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.garteza.logistics.R
import kotlinx.android.synthetic.main.base_retry.view.*

class RetryView : LinearLayout {

    constructor(context: Context?) : super(context)

    init {
        LayoutInflater.from(context).inflate(R.layout.base_retry, this)
    }

    /**
     * 设置重试布局的文案
     */
    fun setRetryTitle(msg:String?):LinearLayout{
        // A null message clears the text instead of keeping the previous one.
        tv_message.text = if (msg == null) "" else msg
        return this
    }

}
