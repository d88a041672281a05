/*
 * One goods row of box count, size, weight, type and order id, all non-null.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

data class DealGoods(
val boxNum: Int,
val height: Double,
val id: Int,
val length: Double,
val orderId: String,
val type: String,
val weight: Double,
val width: Double
):Serializable
