/*
 * Drives a multi-type profile list: each entry's itemType picks one of four layouts registered in
 * init, and convert fills that layout. Types 1 and 4 register child-click ids, the message icon
 * and the copy button, so those taps reach the adapter's child-click listener. For type 2 rows,
 * styling depends on the row's adapter position rather than on the entry, so reordering the data
 * changes which row gets the money label, the main_msg_color title or the divider line.
 */
package com.garteza.logistics.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.MineListEntry
import com.garteza.logistics.utils.GlideUtils

class MineAdapter(data: MutableList<MineListEntry>) :
    BaseMultiItemQuickAdapter<MineListEntry, BaseViewHolder>(data) {

    init {
        // Each itemType value maps to one layout: 1 header, 2 list row, 3 footer, 4 invite row.
        addItemType(1, R.layout.item_mine_header)
        addItemType(2, R.layout.item_mine_list)
        addItemType(3, R.layout.item_mine_footer)
        addItemType(4, R.layout.item_mine_invite)
    }

    override fun convert(helper: BaseViewHolder, item: MineListEntry) {
        when (item.itemType) {
            1 -> {
                helper.addOnClickListener(R.id.mImgMsg)
                    .setText(R.id.tvMineName, item.headerName ?: "姓名")
                    .setText(R.id.tvMinePhone, item.headerPhone ?: "电话")
                val head = helper.getView<ImageView>(R.id.imgHeader)
                GlideUtils.loadMineHeaderImg(mContext, item.headerImg, head)
            }
            2 -> {
                val title = helper.getView<TextView>(R.id.tvTitle)
                val money = helper.getView<TextView>(R.id.tvMoney)
                // Position 1 hides the money and uses main_msg_color for the title. Position 2
                // shows the money with a 元 suffix only when it is non-null and non-empty, so
                // "12.5" becomes "12.5元". Other positions hide the money and use a black title.
                when (helper.adapterPosition) {
                    1 -> {
                        money.visibility = View.GONE
                        title.setTextColor(mContext.resources.getColor(R.color.main_msg_color))
                    }
                    2 -> {
                        title.setTextColor(Color.BLACK)
                        if (null != item.money && item.money!!.isNotEmpty()) {
                            money.visibility = View.VISIBLE
                            money.text = "${item.money}元"
                        } else {
                            money.visibility = View.GONE
                        }
                    }
                    else -> {
                        money.visibility = View.GONE
                        title.setTextColor(Color.BLACK)
                    }
                }
                setLineVisible(helper)
                title.text = item.title
            }
            3 -> {
                helper.setText(R.id.tvTitle, item.title)
            }
            4 -> {
                helper.setText(R.id.tvToCopy, item.headerName)
                    .addOnClickListener(R.id.tvCopy)
            }
        }
    }

    private fun setLineVisible(helper: BaseViewHolder) {
        val position = helper.adapterPosition
        // The divider shows only at positions 1 to 4, 7 and 8; position 5, for example, hides it.
        val consult = position == 1 || position == 2 || position == 3 || position == 4 || position == 7 || position == 8
        helper.getView<View>(R.id.line).visibility = if (consult) View.VISIBLE else View.GONE
    }
}
