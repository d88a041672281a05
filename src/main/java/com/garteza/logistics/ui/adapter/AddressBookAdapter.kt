/*
 * Binds address book entries into rows that show the contact, phone, postcode, a joined address
 * line and a country flag image. The row, delete and edit views are registered for child clicks,
 * which the owning screen handles.
 */
package com.garteza.logistics.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.AddressBookEntry
import com.garteza.logistics.utils.GlideUtils
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.ProductInfoView

/**
 * 地址簿 adapter
 */
class AddressBookAdapter(layoutResId:Int = R.layout.item_address_book,data:List<AddressBookEntry>?) : BaseQuickAdapter<AddressBookEntry, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: AddressBookEntry) {
        helper.getView<ProductInfoView>(R.id.mProductPhone).setInfo(item.tel)
        helper.getView<ProductInfoView>(R.id.mProductCode).setInfo(item.postCode)
        // Null parts become empty strings, but their spaces stay. For example, "France", null,
        // null and "1 Rue" give "France   1 Rue" with three spaces.
        val address= "${item.countryName?:""} ${item.county?:""} ${item.city?:""} ${item.addr?:""}"
        helper.getView<TextView>(R.id.tvAddress).apply {
            text = address
        }
        helper.getView<ProductInfoView>(R.id.mProductName).setInfo(item.contact)
        // The flag path is built from country and countryCode, and search_gray is passed as the
        // placeholder colour.
        GlideUtils.loadImgWithPlace(mContext,
                StrUtils.formatImgPath(item.country,item.countryCode),
                helper.getView(R.id.imgFlag),
                R.color.search_gray)
        helper.addOnClickListener(R.id.ll)
                .addOnClickListener(R.id.tvDel)
                .addOnClickListener(R.id.tvEdit)
    }
}
