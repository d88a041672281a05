/*
 * Binds price tiers into DealItemView rows. Each row shows the range, the discounted and regular
 * price, and the discount end time. A divider line is shown on every row except the last.
 */
package com.garteza.logistics.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.Price
import com.garteza.logistics.view.DealItemView

class DealListAdapter(
    layoutId: Int = R.layout.item_product_footer,
    data: List<Price>
) : BaseQuickAdapter<Price, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: Price) {
        val dealItemView: DealItemView = helper.getView(R.id.mDealItemView)
        dealItemView.setLeftTxt(item.startValue, item.unitText, item.endValue)
        dealItemView.setCenterTxt(item.dc, item.dcPrice, item.unitText, item.price)
        dealItemView.setRightTxt(item.dc, item.dcEndTime)
        // Compares the row's layout position with the last data index, so with 3 prices only
        // position 2 hides its underline; any header rows added to the adapter would shift these
        // positions.
        dealItemView.setUnderLineVisible(helper.layoutPosition != data.size - 1)
    }
}
