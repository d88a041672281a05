/*
 * Holds one product's full detail record as an immutable value, using nullable properties for
 * fields that may be absent and Any for fields whose type is left open.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Because this implements java.io.Serializable, writing an instance with Java serialization also
 * writes the elements of priceList, ysCfgTags and ysProcesses and whatever the Any fields hold, so
 * each of those must be serializable as well or writing fails at runtime with
 * NotSerializableException.
 */
data class ProductDetailEntry(
    val autId: Int,
    val autStatus: String,
    val autStatusText: String,
    val autTime: Any,
    val city: String?,
    val county: String?,
    val createId: Int,
    val createTime: Long?,
    val dc: Boolean,
    val dcEndTime: Long?,
    val dcPrice: Double?,
    val dcStartTime: Long?,
    val depotAddr: String?,
    val depotContact: String?,
    val depotPostCode: String?,
    val depotTel: String?,
    val fromCountry: String?,
    val fromCountryCode: String?,
    val fromCountryText: String?,
    val fuId: Int,
    val goCust: String?,
    val goCustText: String,
    val id: Int,
    val isCollected: Boolean,
    val maxAmount: Double?,
    val minAmount: Double?,
    val mzContent: String,
    val onlineStatus: Any,
    val power: Any,
    val price: Double?,
    val priceList: List<Price>?,
    val prodContent: String,
    val appContent: String?,
    val prodName: String,
    val productId: Int,
    val remark: Any,
    val sevType: String,
    val status: String,
    val statusText: String,
    val tbContent: String,
    val timeNum: String,
    val toCountry: String,
    val toCountryCode: String,
    val toCountryText: String,
    val tranMedl: String,
    val tranMedlText: String,
    val unit: String?,
    val unitText: String?,
    val updateId: Int,
    val updateTime: Long?,
    val useStatus: String?,
    val userName: String?,
    val vatPrice: Int,
    val ysCfgTags: List<YsCfgTag>?,
    val ysProcesses: List<YsProcesse>?
):Serializable
