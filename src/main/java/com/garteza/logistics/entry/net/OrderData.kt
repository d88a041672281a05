/*
 * Carries one order's details as a row for a multi-type list adapter, where getItemType turns
 * sevType into the view type so each sevType can get its own layout. Most fields may be null, but
 * the destination country fields, totalVolume, totalWeight, tranMedlText and wantFee cannot.
 */
package com.garteza.logistics.entry.net

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 订单数据
 * */
class OrderData(
    val fromCountry: String?,
    val fromCountryCode: String?,
    val fromCountryText: String?,
    val county: String?,
    val impFee: Double?,
    val orderId: String?,
    val orderProcessResults: List<OrderProcessResult>?,
    val orderTime: String?,
    val prodName: String?,
    val status: String?,
    val timeNum: String?,
    val toCountry: String,
    val toCountryCode: String,
    val toCountryText: String,
    val totalBox: Int?,
    val totalVolume: Double,
    val totalWeight: Double,
    val tranMedlText: String,
    val depotContact: String?,
    val depotTel: String?,
    val depotAddr: String?,
    val depotPostCode: String?,
    val sevType: String?,
    val sevTypeText: String?,
    val city: String?,
    val unit: String?,
    val unitText: String?,
    val depotWantFee: Double?,
    val depotPrice: Double?,
    val fuId: Int?,
    val cuId: Int?,
    val wantFee: Double
):MultiItemEntity{
    /**
     * A null sevType gives type 0 and "2" gives 2, while a non-numeric value makes toInt throw
     * NumberFormatException.
     */
    override fun getItemType(): Int {
        return (sevType ?: "0").toInt()
    }
}
