/*
 * Adapts a mutable list of strings to rows that are inflated from the item_contacts layout by the
 * quick-adapter base class.
 */
package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R

class ContactsAdapter(
    layoutResId: Int = R.layout.item_contacts,
    data: MutableList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: String?) {

    }
}
