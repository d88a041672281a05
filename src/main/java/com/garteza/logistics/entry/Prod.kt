/*
 * Holds one product record as an immutable value, with equals, hashCode, toString and copy
 * generated over every constructor property.
 */
package com.garteza.logistics.entry

import java.io.Serializable

/**
 * Serializable only succeeds at runtime if each value held in the Any-typed properties is itself
 * serializable; otherwise Java serialization throws NotSerializableException.
 */
data class Prod(
    val autStatus: Any,
    val autTime: Any,
    val createId: Int,
    val createTime: Long,
    val dcEndTime: Any,
    val dcPrice: Double?,
    val dcStartTime: Any,
    val depotAddr: String,
    val depotContact: String,
    val depotPostCode: String,
    val depotTel: String,
    val downFee: Any,
    val fromCountry: Any,
    val fuId: Any,
    val goCust: Any,
    val id: Any,
    val minAmount: Double?,
    val power: Any,
    val price: Double,
    val prodName: String,
    val productId: Any,
    val remark: Any,
    val sevType: String?,
    val status: Any,
    val timeNum: String?,
    val toCountry: Any,
    val tranMedl: String,
    val unit: String?,
    val updateId: Any,
    val updateTime: Any,
    val useStatus: Any
) : Serializable
