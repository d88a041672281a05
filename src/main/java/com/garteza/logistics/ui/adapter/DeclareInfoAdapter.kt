/*
 * Registers a header layout for item type 1 and a list layout for item type 2, so declaration
 * entries are drawn according to their type.
 */
package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.DeclareInfoEntry

class DeclareInfoAdapter(data: MutableList<DeclareInfoEntry>?)
    : BaseMultiItemQuickAdapter<DeclareInfoEntry, BaseViewHolder>(data) {
    init {
        addItemType(1 ,R.layout.item_declare_header)
        addItemType(2 ,R.layout.item_declare_list)
    }

    override fun convert(helper: BaseViewHolder?, item: DeclareInfoEntry?) {
    }
}
