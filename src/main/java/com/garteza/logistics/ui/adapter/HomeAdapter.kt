/*
 * Binds home-screen entries to list rows: each row gets its content text, a title styled through
 * ViewUtils.titleTipUtils with a fixed corner radius, and a background image taken from the
 * entry's resource id.
 */
package com.garteza.logistics.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.HomeItemEntry
import com.garteza.logistics.extensions.dp2px
import com.garteza.logistics.utils.ViewUtils

class HomeAdapter(
    layoutResId: Int = R.layout.item_home_list,
    data: MutableList<HomeItemEntry>
) : BaseQuickAdapter<HomeItemEntry, BaseViewHolder>(layoutResId, data) {

    /**
     * Computed once, on the first bind, as 17 dp converted to pixels and truncated to Int, then
     * reused for every row.
     */
    private val radiusSize by lazy { mContext.dp2px(17f).toInt() }

    override fun convert(helper: BaseViewHolder, item: HomeItemEntry) {
        helper.setText(R.id.tvHomeContent, item.content)
        val title = helper.getView<TextView>(R.id.tvHomeTitle)
        ViewUtils.titleTipUtils(mContext, title, "121", item.title, 10f, 16, radiusSize)
        helper.getView<ImageView>(R.id.imgHomeItem).setBackgroundResource(item.res)
    }
}
