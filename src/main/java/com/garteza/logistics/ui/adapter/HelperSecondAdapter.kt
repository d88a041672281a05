/*
 * Shows each help theme's name and description in an item_helper_second row. The data list may be
 * null, and the layout can be overridden through the constructor.
 */
package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.HelperSecondEntry

class HelperSecondAdapter(layoutId: Int = R.layout.item_helper_second, data: MutableList<HelperSecondEntry>?)
    :BaseQuickAdapter<HelperSecondEntry, BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, item: HelperSecondEntry) {
        helper.setText(R.id.tvTitle, item.themeName).setText(R.id.tvDesc, item.themeDesc)
    }
}
