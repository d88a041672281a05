/*
 * Binds product rows of three kinds into one list, each with its own layout and a nested price
 * list. convert picks a binder from the item's sevType. Each binder fills the shared header fields
 * and its kind's country or route view, then passes the row's RecyclerView to initRvList. That
 * method keeps one DealListAdapter per row view and forwards taps on any price entry to the
 * listener set through setAdapterItemClick, reporting the outer row's position.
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

open class ProductListAdapter(data:MutableList<ProductEntry>):BaseMultiItemQuickAdapter<ProductEntry,BaseViewHolder>(data) {

    /**
     * Layouts are registered per type code: 0 for the route layout, 2 for the hwc layout and 1 for
     * the fw layout. A row's layout is looked up by the type the item reports, while convert picks
     * the binder from sevType, so the two must agree for the binder's view ids to exist.
     */
    init {
        addItemType("0".toInt(),R.layout.item_product_wuliu_list)
        addItemType("2".toInt(),R.layout.item_product_hwc_list)
        addItemType("1".toInt(),R.layout.item_product_fw_list)
    }

    override fun convert(helper: BaseViewHolder, item: ProductEntry) {
        // Only "0" and "2" are matched; "1", null or any other value falls to the fw binder.
        when(item.sevType){
            "0"->{
                initWuLiuData(helper,item)
            }
            "2"->{
                initHwcData(helper,item)
            }
            else->initFwData(helper,item)
        }

    }

    private fun initFwData(helper: BaseViewHolder,item: ProductEntry){
        helper.setText(R.id.tvServiceOrg,item.userName)
            .setText(R.id.tvServiceProduct,item.prodName)
            helper.getView<CountryView>(R.id.wlCountry)
                .setCountryInfo(item.toCountryText,item.toCountry,item.toCountryCode)

        val rvList = helper.getView<RecyclerView>(R.id.rvlist)

        initRvList(rvList,item,helper.adapterPosition)
    }

    private fun initHwcData(helper: BaseViewHolder,item: ProductEntry){
        // The unit gets a leading space so it sits apart from the formatted amount.
        helper.setText(R.id.tvServiceOrg,item.userName)
            .setText(R.id.tvServiceProduct,item.prodName)
            .setText(R.id.tvAmount,StrUtils.convertDoubleToString(item.minAmount))
            .setText(R.id.tvAmountUnit," ${item.unitText}")

        val hwc = helper.getView<HwcCountryView>(R.id.wlcountry)

        hwc.setCountry(item.toCountry,item.toCountryCode,item.toCountryText)
        hwc.setCity(item.county,item.city,item.depotAddr,item.depotPostCode)

        val rvList = helper.getView<RecyclerView>(R.id.rvlist)

        initRvList(rvList,item,helper.adapterPosition)

    }

    private fun initWuLiuData(helper: BaseViewHolder,item: ProductEntry){
        helper.setText(R.id.tvServiceOrg,item.userName)
            .setText(R.id.tvServiceProduct,item.prodName)
            .setText(R.id.tvAmount,StrUtils.convertDoubleToString(item.minAmount))
            .setText(R.id.tvAmountUnit," ${item.unitText}")

        val wuliu = helper.getView<WuLiuWay>(R.id.wuliuway)
        // Flag image paths for both ends are built by StrUtils.formatImgPath from each country and
        // its code; timeNum is passed as it is.
        wuliu.setWuLiuInfo(StrUtils.formatImgPath(item.fromCountry,item.fromCountryCode),
            item.fromCountryText,
            item.tranMedlText,
            item.timeNum,
            StrUtils.formatImgPath(item.toCountry,item.toCountryCode)
            ,item.toCountryText)

        val rvList = helper.getView<RecyclerView>(R.id.rvlist)

        initRvList(rvList,item,helper.adapterPosition)

    }

    // Reuses the nested price list adapter when the row is recycled
    private fun initRvList(rvList: RecyclerView,item: ProductEntry,pos:Int){
        // The layout manager and adapter are set only on first bind; later binds of a recycled row
        // just swap in the new priceList.
        if(rvList.layoutManager==null){
            rvList.layoutManager= LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false)
        }

        // The click listener after this branch is reset on every bind, so it captures the pos of
        // the latest bind rather than that of the row's first item.
        if(rvList.adapter==null){
            val dealAdapter = DealListAdapter(data = item.priceList)
            rvList.adapter = dealAdapter
            rvList.setHasFixedSize(true)
            dealAdapter.openLoadAnimation()
            // With nested scrolling off, the inner list leaves scroll gestures to the outer list.
            rvList.isNestedScrollingEnabled=false
        }else{
            val adapter = rvList.adapter as DealListAdapter
            adapter.setNewData(item.priceList)
        }
        (rvList.adapter as DealListAdapter).setOnItemClickListener { adapter, view, position ->
            itemListener?.itemChildClick(pos)
        }
    }

    fun setAdapterItemClick(itemChildClick:ItemChildClick){
        itemListener=itemChildClick
    }

    /**
     * Stays null until setAdapterItemClick is called; until then taps on price entries do nothing.
     */
    private var itemListener:ItemChildClick?=null


    interface ItemChildClick{

        fun itemChildClick(pos:Int);

    }




}
