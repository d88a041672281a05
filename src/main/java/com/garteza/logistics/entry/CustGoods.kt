/*
 * Serializable goods record tied to an order by orderId, with box count, dimensions, weight and
 * type.
 */
package com.garteza.logistics.entry

import java.io.Serializable

data class CustGoods(
    val boxNum: Int,
    val height: Double,
    val id: Int,
    val length: Double,
    val orderId: String,
    val type: String,
    val weight: Double,
    val width: Double
) : Serializable
