/*
 * Reserves a gap above each item whose adapter position is above 0 and paints that same strip, so
 * subclasses only choose the gap size and colour.
 */
package com.garteza.logistics.ui.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garteza.logistics.utils.ViewUtils

/**
 * A list gap of spaceDp above every item but the first, painted in gapColor.
 */
open class RvItemDecoration(context: Context, spaceDp: Float = 10f, gapColor: Int = 0xFFF5F5F5.toInt()) :
    RecyclerView.ItemDecoration() {

    private val space = ViewUtils.dp2px(context, spaceDp)
    private val paint = Paint().apply { color = gapColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and views with no adapter position (-1) get no gap.
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = space
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) <= 0) continue
            // The rectangle runs from child.top minus space down to child.top, which is the strip
            // getItemOffsets reserved, inside the list's horizontal padding.
            c.drawRect(parent.paddingLeft.toFloat(), (child.top - space).toFloat(),
                (parent.width - parent.paddingRight).toFloat(), child.top.toFloat(), paint)
        }
    }
}
