package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R

/**
 * Only the number of strings matters, since their content is never shown.
 */
class TestAdapter (layoutResId: Int=R.layout.item_pay_list, data: MutableList<String>?):
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    // Items are shown with the layout as is; nothing is bound
    override fun convert(helper: BaseViewHolder?, item: String?) {
    }

}
