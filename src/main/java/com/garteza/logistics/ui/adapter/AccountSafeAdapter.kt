/*
 * Binds each string as a title row and shows a divider under every row except the last. For
 * example, with three titles, position 2 equals data.size - 1, so that row's divider is gone.
 */
package com.garteza.logistics.ui.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R

/**
 *  账号与安全页面adapter
 */
class AccountSafeAdapter(layoutResId:Int = R.layout.item_account_safe_list,data:List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<View>(R.id.viewLine).apply {
            if (helper.adapterPosition == data.size - 1) visibility = View.GONE
            else visibility = View.VISIBLE
        }
        helper.setText(R.id.tvSafeTitle,item)

    }
}
