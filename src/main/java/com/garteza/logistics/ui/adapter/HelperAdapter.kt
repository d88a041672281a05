/*
 * Draws help entries as either a header (type 1) or a title row (type 2). Convert sets tvTitle for
 * every entry, so both layouts need a view with that id.
 */
package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.HelperListEntry

class HelperAdapter(data: MutableList<HelperListEntry>?) :
    BaseMultiItemQuickAdapter<HelperListEntry, BaseViewHolder>(data) {
    init {
        addItemType(1 ,R.layout.item_helper_header)
        addItemType(2 ,R.layout.item_helper_title)
    }

    override fun convert(helper: BaseViewHolder, item: HelperListEntry) {
      helper.setText(R.id.tvTitle, item.title)
    }
}
