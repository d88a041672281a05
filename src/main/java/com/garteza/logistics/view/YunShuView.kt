/*
 * Shows each SearchItemEntry as a clickable TextView and keeps every entry's isSelected flag in
 * step with its view's selected state, so the getters read the pick from the data alone.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.entry.SearchItemEntry

/** The transport modes as words to pick from; one is picked at a time. */
class YunShuView(context: Context, attrs: AttributeSet?) : FlowLayout(context, attrs) {

    private var mData: MutableList<SearchItemEntry> = mutableListOf()

    /** Shows [data]; with [selectFirst] the first mode starts picked. */
    fun setData(data: MutableList<SearchItemEntry>, selectFirst: Boolean) {
        mData = data
        removeAllViews()
        // Child i is built for entry i, and select relies on this when it indexes children by data
        // position; with selectFirst false nothing is picked, so both getters return null.
        data.forEachIndexed { i, item ->
            item.isSelected = selectFirst && i == 0
            addView(TextView(context).apply {
                text = item.majorTypeName
                setPadding(24, 12, 24, 12)
                setTextColor(context.resources.getColorStateList(R.color.txt_selected, null))
                isSelected = item.isSelected
                setOnClickListener { select(i) }
            })
        }
    }

    private fun select(pos: Int) {
        mData.forEachIndexed { i, item ->
            item.isSelected = i == pos
            getChildAt(i).isSelected = i == pos
        }
    }

    fun getTranslateCode(): String? = mData.firstOrNull { it.isSelected }?.majorTypeCode

    fun getTranslateName(): String? = mData.firstOrNull { it.isSelected }?.majorTypeName
}
