/*
 * Describes one product row and implements MultiItemEntity, so a multi-type list adapter can
 * choose a layout for each row from getItemType, which is parsed directly from sevType.
 */
package com.garteza.logistics.entry.net

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * This is a plain class, not a data class, so two entries with equal fields still compare unequal.
 */
class ProductEntry(
    val city: String,
    val county: String,
    val dc: Boolean,
    val dcEndTime: String,
    val dcPrice: Double?,
    val dcStartTime: String,
    val depotAddr: String,
    val depotContact: String,
    val depotPostCode: String,
    val depotTel: String,
    val fromCountry: String,
    val fromCountryCode: String,
    val fromCountryText: String,
    val fuId: Int,
    val goCust: String,
    val id: Int,
    val maxAmount: Double,
    val minAmount: Double,
    val price: Double?,
    val priceList: List<Price>,
    val prodName: String?,
    val productId: Int,
    val sevType: String?,
    val sevTypeText: String?,
    val tagNames: List<String>,
    val timeNum: String,
    val toCountry: String,
    val toCountryCode: String,
    val toCountryText: String,
    val tranMedl: Any,
    val tranMedlText: String,
    val unit: String,
    val unitText: String,
    val userName: String,
    val vatPrice: Any,
    val xlCount: Int,
): MultiItemEntity {
    override fun getItemType(): Int {
        // A null sevType falls back to "0" and gives type 0, while "3" gives 3; an empty or
        // non-numeric string makes toInt throw NumberFormatException.
        return (sevType?:"0").toInt()
    }
}
