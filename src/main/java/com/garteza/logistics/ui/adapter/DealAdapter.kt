/*
 * Binds orders to one of three row layouts and fills each row in two stages. The first stage picks
 * a branch from the order's service type and fills the fields for that kind of service. The second
 * stage sets a status label, either fixed text or the current process step. The shared order
 * number, date and service-type lines are set last. Every row is built from a recycled view
 * holder, so every field that a branch can change is set again on each bind.
 */
package com.garteza.logistics.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.net.OrderData
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.CountryView
import com.garteza.logistics.view.HwcCountryView
import com.garteza.logistics.view.WuLiuWay

class DealAdapter(mData: MutableList<OrderData>) :
    BaseMultiItemQuickAdapter<OrderData, BaseViewHolder>(mData) {

    /**
     * Maps item types to layouts: 0 is the logistics row, 2 the overseas-warehouse row and 1 the
     * service row. The base class picks the layout from the item's type, while convert branches on
     * sevType, so the two must agree for the getView lookups below to find their views.
     */
    init {
        addItemType("0".toInt(), R.layout.item_deal_wl_list)
        addItemType("2".toInt(), R.layout.item_deal_hwc_list)
        addItemType("1".toInt(), R.layout.item_deal_fw_list)
    }

    override fun convert(helper: BaseViewHolder, item: OrderData) {
        // Both flag paths are computed for every row, but only the "0" branch passes them on.
        val fromImg: String = StrUtils.formatImgPath(item.fromCountry, item.fromCountryCode)
        val endImg: String = StrUtils.formatImgPath(item.toCountry, item.toCountryCode)
        when (item.sevType) {
            "0" -> {
                // The route view receives the origin flag and name, the transport mode text, the
                // time value, then the destination flag and name, in that order.
                val wuLiuWay = helper.getView<WuLiuWay>(R.id.wulwuliu_way)
                helper.setText(
                    R.id.tvTotalWeight,
                    StrUtils.convertDoubleToString(item.totalWeight)
                )
                    .setText(R.id.tvTotalMoney, StrUtils.convertDoubleToString(item.depotWantFee))
                wuLiuWay.setWuLiuInfo(
                    fromImg,
                    item.fromCountryText,
                    item.tranMedlText,
                    item.timeNum,
                    endImg,
                    item.toCountryText,
                )
            }
            "2" -> {
                val country = helper.getView<HwcCountryView>(R.id.HwcCountryView)
                // A null box count is shown as 0; otherwise the count is converted to an integer
                // before it is shown.
                helper.setText(R.id.tvGoodName, (item.totalBox?.toInt() ?: 0).toString())
                    .setText(R.id.tvTotalUnit, item.unitText)
                    .setText(R.id.tvTotalMoney, StrUtils.convertDoubleToString(item.depotWantFee))
                // The warehouse view gets the city and address details first and the destination
                // country afterwards.
                country.setCity(item.toCountryText, item.city, item.depotAddr, item.depotPostCode)
                country.setCountry(item.toCountry, item.toCountryCode, item.toCountryText)
            }
            else -> {
                // Every sevType other than "0" and "2" falls through to this layout, so an
                // unexpected value is drawn as a service row.
                val country = helper.getView<CountryView>(R.id.countryView)
                helper.setText(R.id.tvSevGoodsName, item.prodName ?: "")
                    .setText(R.id.tvTotalWeight, (item.totalBox?.toInt() ?: 0).toString())
                    .setText(R.id.tvTotalUnit, " " + item.unitText)
                    .setText(R.id.tvTotalMoney, StrUtils.convertDoubleToString(item.depotWantFee))
                country.setCountryInfo(item.toCountryText, item.toCountry, item.toCountryCode)
            }
        }

        val tvProcessTitle = helper.getView<TextView>(R.id.tvProcessTitle)
        val tvProcess = helper.getView<TextView>(R.id.tvProcess)

        // Every branch sets tvProcessTitle's visibility explicitly, so a recycled row never keeps
        // the visibility left by a previous order.
        when (item.status) {
            "0" -> {
                tvProcessTitle.visibility = View.GONE
                tvProcess.text = "未生效"
                tvProcess.setTextColor(mContext.resources.getColor(R.color.main_msg_color))
            }
            "2" -> {
                tvProcessTitle.visibility = View.GONE
                tvProcess.text = "已完成"
                tvProcess.setTextColor(mContext.resources.getColor(R.color.logo_color))
            }
            "4" -> {
                tvProcessTitle.visibility = View.GONE
                tvProcess.text = "已完成"
                tvProcess.setTextColor(mContext.resources.getColor(R.color.logo_color))
            }
            "6" -> {
                tvProcessTitle.visibility = View.GONE
                tvProcess.text = "已取消"
                tvProcess.setTextColor(mContext.resources.getColor(R.color.AAAAAA))
            }
            else -> {
                val process: String
                // Picks the name of the first step whose status is "0"; for steps [a:"1", b:"0",
                // c:"0"] it shows "b". If the list is non-empty but no step matches, the text is
                // empty, and a null or empty list shows the unknown label.
                process = if (!item.orderProcessResults.isNullOrEmpty()) {
                    // Name of the first process step whose status is "0"
                    var processName = ""
                    for (result in item.orderProcessResults!!) {
                        if (result.status == "0") {
                            processName = result.processName
                            break
                        }
                    }
                    processName
                } else {
                    "未知"
                }
                tvProcessTitle.visibility = View.VISIBLE
                tvProcess.text = process
                tvProcess.setTextColor(mContext.resources.getColor(R.color.main_msg_color))
            }
        }

        // The order number and date are inserted with string templates, so a null value shows as
        // the text "null"; only the service-type text has an explicit fallback.
        helper.setText(R.id.tvOrderNum, "单号: ${item.orderId}")
            .setText(R.id.tvTime, "下单日期: ${item.orderTime}")
            .setText(
                R.id.tvSevType,
                "服务类型：${item.sevTypeText ?: "未知"}"
            )

    }
}
