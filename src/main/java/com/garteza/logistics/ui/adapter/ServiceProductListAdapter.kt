/*
 * Binds the same three product row kinds as a multi-type list, choosing layouts by type code and
 * binders by sevType. Each binder fills the header fields and its kind's country or route view.
 * initRvList then installs a new DealListAdapter over the item's priceList. No tap handling is set
 * up here, neither on rows nor on price entries.
 */
package com.garteza.logistics.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.ProductEntry
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.CountryView
import com.garteza.logistics.view.HwcCountryView
import com.garteza.logistics.view.WuLiuWay

class ServiceProductListAdapter(data:MutableList<ProductEntry>)
    :BaseMultiItemQuickAdapter<ProductEntry, BaseViewHolder>(data) {

    /**
     * Type codes 0, 2 and 1 map to the route, hwc and fw layouts. convert must pick the matching
     * binder, since each binder looks up view ids from its own layout.
     */
    init {
        addItemType("0".toInt(),R.layout.item_product_wuliu_list)
        addItemType("2".toInt(),R.layout.item_product_hwc_list)
        addItemType("1".toInt(),R.layout.item_product_fw_list)
    }

    override fun convert(helper: BaseViewHolder, item: ProductEntry) {
        // Anything other than "0" or "2", null included, is bound as fw.
        when(item.sevType){
            "0"->{
                initWuLiuData(helper,item)
            }
            "2"->{
                initHwcData(helper,item)
            }
            else->{
                initFwData(helper,item)
            }
        }
    }

    private fun initFwData(helper: BaseViewHolder,item: ProductEntry){
        helper.setText(R.id.tvServiceOrg,item.userName)
            .setText(R.id.tvServiceProduct,item.prodName)
            helper.getView<CountryView>(R.id.wlCountry)
                .setCountryInfo(item.toCountryText,item.toCountry,item.toCountryCode)

        val rvlist = helper.getView<RecyclerView>(R.id.rvlist)

        initRvList(rvlist,item)

    }

    /**
     * This binder sets the amount but leaves tvAmountUnit untouched.
     */
    private fun initHwcData(helper: BaseViewHolder,item: ProductEntry){
        helper.setText(R.id.tvServiceOrg,item.userName)
            .setText(R.id.tvServiceProduct,item.prodName)
            .setText(R.id.tvAmount,StrUtils.convertDoubleToString(item.minAmount))
        val hwcView = helper.getView<HwcCountryView>(R.id.wlcountry)
        hwcView.setCountry(item.toCountry,item.toCountryCode,item.toCountryText)
        hwcView.setCity(item.county,item.city,item.depotAddr,item.depotPostCode)

        val rvlist = helper.getView<RecyclerView>(R.id.rvlist)

        initRvList(rvlist,item)

    }

    private fun initWuLiuData(helper: BaseViewHolder,item: ProductEntry){
        // The unit text is set with no leading space.
        helper.setText(R.id.tvServiceOrg,item.userName)
            .setText(R.id.tvServiceProduct,item.prodName)
            .setText(R.id.tvAmount,StrUtils.convertDoubleToString(item.minAmount))
            .setText(R.id.tvAmountUnit,item.unitText)
        val wuliu = helper.getView<WuLiuWay>(R.id.wuliuway)

        wuliu.setWuLiuInfo(StrUtils.formatImgPath(item.fromCountry,item.fromCountryCode),
            item.fromCountryText,
            item.tranMedlText,
            item.timeNum,
            StrUtils.formatImgPath(item.toCountry,item.toCountryCode)
            ,item.toCountryText)

        val rvlist = helper.getView<RecyclerView>(R.id.rvlist)

        initRvList(rvlist,item)
    }

    // The nested price list must not scroll on its own inside the row
    private fun initRvList(rvlist: RecyclerView,item: ProductEntry){
        // A new adapter and an anonymous layout manager are created on every bind, so a recycled
        // row never keeps the previous item's list.
        val dealAdapter = DealListAdapter(data = item.priceList)
        rvlist.layoutManager=object : LinearLayoutManager(mContext){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvlist.adapter=dealAdapter
    }
}
