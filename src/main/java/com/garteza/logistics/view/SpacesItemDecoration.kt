package com.garteza.logistics.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garteza.logistics.utils.ViewUtils

/**
 * Puts half of spaceDp around every item, so neighbouring items are spaceDp apart.
 */
class SpacesItemDecoration(context: Context, spaceDp: Int) : RecyclerView.ItemDecoration() {

    private val half = ViewUtils.dp2px(context, spaceDp / 2f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(half, half, half, half)
    }
}
