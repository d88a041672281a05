/*
 * Image view that switches between two background drawables read from its XML attributes, keeping
 * isCheck in step with the drawable shown; it starts unchecked.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.garteza.logistics.R

class ImgCheckView(
        context: Context, attrs: AttributeSet?
) : ImageView(context, attrs) {

    private var isCheck = false
    private var normalImgRes = 0
    private var selectImgRes = 0

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ImgCheckView)
        // styleable index 1 holds the normal image, index 0 the selected one
        normalImgRes = array.getResourceId(1, R.drawable.check_normal)
        selectImgRes = array.getResourceId(0, R.drawable.check_select)
        // The TypedArray must be recycled once both ids are read.
        array.recycle()

        setBackgroundResource(normalImgRes)
    }

    fun getCheckState(): Boolean {
        return isCheck
    }

    fun setViewSelect(select: Boolean) {
        if (select) {
            setBackgroundResource(selectImgRes)
        } else {
            setBackgroundResource(normalImgRes)
        }
        // The drawable changes first and select is stored after, so getCheckState reports whatever
        // was last applied.
        isCheck = select
    }
}
