/*
 * Binds one service business row per ServiceList: the icon is loaded through Glide with a
 * placeholder, then name, location, service type and product count are set as text.
 */
package com.garteza.logistics.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.ServiceList
import com.garteza.logistics.ui.listener.ILoadView
import com.garteza.logistics.utils.GlideUtils

class ServiceAdapter(layoutResId: Int = R.layout.item_service_business
                     , data: MutableList<ServiceList>)
    :BaseQuickAdapter<ServiceList,BaseViewHolder>(layoutResId,data),
    ILoadView {

    override fun convert(helper: BaseViewHolder, item: ServiceList) {
        val icon = helper.getView<ImageView>(R.id.imgService)

        GlideUtils.loadImgWithPlace(mContext,item.imgPath,icon,R.drawable.service_place)

        helper.setText(R.id.tvServiceName,item.comName)
            .setText(R.id.tvServiceAddr,setAddress(item.countryText,item.city))
            .setText(R.id.tvServiceTrans,item.sevTypeText)
            .setText(2131297160,item.prodCount.toString())

    }

    /**
     * Joins country and city with a space. Both null gives "--"; country "A" with city null gives
     * "A " with a trailing space; null with "B" gives "B"; "A" with "B" gives "A B". Empty strings
     * count as present.
     */
    private fun setAddress(country:String?,city:String?):String{
        var address = "--"
        if (country == null && city == null) {
            address = "--"
        }else{
            address = if (country==null) "" else "$country "
            address = if (city==null) address else "$address$city"
        }

        return address
    }

}
