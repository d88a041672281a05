/*
 * Binds every product with the route layout alone, filling the header, the route view and a fresh
 * nested price list on each bind.
 */
package com.garteza.logistics.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.ProductEntry
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.WuLiuWay

class ServiceDetailAdapter(layoutId: Int = R.layout.item_product_wuliu_list
                           ,data: MutableList<ProductEntry>?)
    :BaseQuickAdapter<ProductEntry,BaseViewHolder>(layoutId,data){


    override fun convert(helper: BaseViewHolder, item: ProductEntry) {

        // The amount is shown with Double toString, not StrUtils.convertDoubleToString, and no
        // unit text is set.
        helper.setText(R.id.tvServiceOrg,item.userName)
            .setText(R.id.tvServiceProduct,item.prodName)
            .setText(R.id.tvAmount,item.minAmount.toString())

        val wuliu = helper.getView<WuLiuWay>(R.id.wuliuway)

        // The duration shown is timeNum followed by 天; for example, 3 becomes "3天".
        wuliu.setWuLiuInfo(StrUtils.formatImgPath(item.fromCountry,item.fromCountryCode),
            item.fromCountryText,
            item.tranMedlText,
            item.timeNum.toString()+"天",
            StrUtils.formatImgPath(item.toCountry,item.toCountryCode)
            ,item.toCountryText)

        val rvlist = helper.getView<RecyclerView>(R.id.rvlist)

        // A new DealListAdapter and layout manager replace the old ones every time a row is bound,
        // so recycled rows keep no list state.
        val dealAdapter = DealListAdapter(data = item.priceList)

        rvlist.layoutManager=LinearLayoutManager(mContext)
        rvlist.adapter=dealAdapter


    }

}
