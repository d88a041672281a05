/*
 * Carries order and process ids plus a nullable confirm flag that defaults to true when omitted.
 */
package com.garteza.logistics.entry.body

data class DealSureGoodsBodyEntry(
    val orderId: String, //订单表id
    val orderProcessId: Int,//订单进程表id
    val confirm: Boolean? = true,
)
