/*
 * Binds profile entries in two layouts chosen by type. Type 1 draws a circular avatar loaded from
 * content, next to its title. Type 2 draws a title and value row. convert binds nothing for
 * entries of any other type.
 */
package com.garteza.logistics.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.BasicInfoEntry
import com.garteza.logistics.utils.GlideUtils

/**
 * 基本信息 adapter
 */
class BasicInfoAdapter(data:List<BasicInfoEntry>?) : BaseMultiItemQuickAdapter<BasicInfoEntry, BaseViewHolder>(data){
    init {
        // 1: 头像, 2: 列表
        addItemType(1,R.layout.item_basic_info_header)
        addItemType(2,R.layout.item_basic_info_list)
    }

    override fun convert(helper: BaseViewHolder, item: BasicInfoEntry) {
        when(item.type){
            1 ->{
                initHeaderType(helper, item)
            }
            2 ->{
                initListType(helper, item)
            }
        }
    }

    /**
     *  初始化头像信息
     */
    private fun initHeaderType(helper: BaseViewHolder,item: BasicInfoEntry){
        GlideUtils.loadCircleImg(mContext, item.content,helper.getView(R.id.imgHeader))
        helper.setText(R.id.tvSafeTitle,item.title)
    }

    /**
     *  初始化list样式
     */
    private fun initListType(helper: BaseViewHolder,item: BasicInfoEntry){
        helper.getView<View>(R.id.viewLine).apply {
            // The last row hides its divider. For example, with a header at position 0 and three
            // rows, position 3 equals data.size - 1.
            if (helper.adapterPosition == data.size - 1) visibility = View.GONE else visibility = View.VISIBLE
        }
        helper.getView<ImageView>(R.id.imgGoRight).apply {
            // Position 1, the first row after a header at position 0, shows no arrow; every later
            // row shows one.
            if (helper.adapterPosition == 1) visibility = View.GONE
            else visibility = View.VISIBLE
        }
        // A null value shows "未填写" in its place.
        helper.setText(R.id.tvSafeTitle,item.title)
                .setText(R.id.tvSafeHint,item.content?:"未填写")
    }
}
