/*
 * Holds one product record as an immutable data class that implements Serializable, so instances
 * can go through Java serialization.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Properties typed Any take any non-null value and need a cast before typed use, and Java
 * serialization succeeds only if those values are themselves serializable; only dcPrice,
 * minAmount, sevType and timeNum are nullable.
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
    val unit: Any,
    val updateId: Any,
    val updateTime: Long,
    val useStatus: Any
): Serializable
