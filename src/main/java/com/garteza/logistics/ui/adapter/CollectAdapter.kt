/*
 * Lists collected products in three row styles: type keys 0, 2 and 1 are registered in init
 * against the logistics, overseas-warehouse and fw layouts. convert picks the fill method from
 * sevType, and any value other than "0", "1" or "2" is treated like "1". Each fill method sets the
 * company and product name, draws a route or country widget and fills a nested price list through
 * initRvList. The nested list keeps its own DealListAdapter across rebinds and only has its data
 * replaced. Every row exposes taps on ivIcon and tvDel through the adapter's child click listener.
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

/**
 * The row layout is chosen from the item's type while the fill method follows sevType, so the two
 * must agree for the looked-up view ids to exist in the inflated row.
 */
class CollectAdapter(data: MutableList<ProductEntry>) : BaseMultiItemQuickAdapter<ProductEntry, BaseViewHolder>(data) {
    init {
        addItemType("0".toInt(), R.layout.item_collect_wuliu_list)
        addItemType("2".toInt(), R.layout.item_collect_hwc_list)
        addItemType("1".toInt(), R.layout.item_collect_fw_list)
    }

    override fun convert(helper: BaseViewHolder, item: ProductEntry) {
        when (item.sevType) {
            "0" -> initWuLiuData(helper, item) //物流
            "1" -> initFwData(helper, item)
            "2" -> initHwcData(helper, item) //海外仓
            else -> initFwData(helper, item)
        }
        // The click ids are registered after the type-specific fill, so they apply to every row
        // style.
        helper.addOnClickListener(R.id.ivIcon)
                .addOnClickListener(R.id.tvDel)
    }

    private fun initFwData(helper: BaseViewHolder, item: ProductEntry) {
        helper.setText(R.id.tvProductName, item.userName) //公司名称
                .setText(R.id.tvProductModel, item.prodName)//产品名称
        //国家数据
        val wuLiuWay = helper.getView<CountryView>(R.id.mCountryView)
        // Service rows show only a destination country; they have no minimum amount or unit.
        wuLiuWay.setCountryInfo(item.toCountryText, item.toCountry, item.toCountryCode)
        val mRvList = helper.getView<RecyclerView>(R.id.rvPriceList)
        initRvList(mRvList, item)
    }

    private fun initHwcData(helper: BaseViewHolder, item: ProductEntry) {
        helper.setText(R.id.tvProductName, item.userName) //公司名称
                .setText(R.id.tvProductModel, item.prodName)//产品名称
                .setText(R.id.tvMinAmount, StrUtils.convertDoubleToString(item.minAmount))
                .setText(R.id.tvUnit, " ${item.unitText}")
        // Warehouse rows fill the country first and then the city, county, depot address and
        // postcode into the same widget.
        val hwcWuLiuWay = helper.getView<HwcCountryView>(R.id.tvHwcWuliuWay)
        hwcWuLiuWay.setCountry(item.toCountry, item.toCountryCode, item.toCountryText)
        hwcWuLiuWay.setCity(item.county, item.city, item.depotAddr, item.depotPostCode)
        val mRvList = helper.getView<RecyclerView>(R.id.rvPriceList)
        initRvList(mRvList, item)
    }

    private fun initWuLiuData(helper: BaseViewHolder, item: ProductEntry) {
        helper.setText(R.id.tvProductName, item.userName) //公司名称
                .setText(R.id.tvProductModel, item.prodName)//产品名称
                .setText(R.id.tvMinAmount, StrUtils.convertDoubleToString(item.minAmount))
                .setText(R.id.tvUnit, " ${item.unitText}")
        //物流数据
        val wuLiuWay = helper.getView<WuLiuWay>(R.id.tvWuliuWay)
        // Origin and destination flags are built with formatImgPath from each country field plus
        // its code, and the route also shows the transport text and timeNum.
        wuLiuWay.setWuLiuInfo(StrUtils.formatImgPath(item.fromCountry, item.fromCountryCode), item.fromCountryText,
                item.tranMedlText, item.timeNum, StrUtils.formatImgPath(item.toCountry, item.toCountryCode), item.toCountryText)
        val mRvList = helper.getView<RecyclerView>(R.id.rvPriceList)
        initRvList(mRvList, item)
    }

    private fun initRvList(mRvList: RecyclerView, item: ProductEntry) {
        // A recycled row already has its layout manager, so it is created only on the first bind
        // of that RecyclerView.
        if (mRvList.layoutManager == null) {
            mRvList.layoutManager = LinearLayoutManager(mContext)
        }
        // The nested adapter is made once per view and then fed with setNewData, so scrolling does
        // not build a new adapter for each bind; the cast relies on this method being the only
        // place that sets it.
        if (mRvList.adapter == null) {
            mRvList.adapter = DealListAdapter(data = item.priceList) //价格
        } else {
            (mRvList.adapter as DealListAdapter)
                    .setNewData(item.priceList)
        }
    }
}
