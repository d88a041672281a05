package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * 订单节点信息
 */
data class DealMessageEntry(
    val fileSize: String?,
    val id: Int,
    val message: String?,
    val orderId: String,
    val processId: Int,
    val type: String,
    val receiveId: String,
    val sendId: Int,
    val sendTime: Long?
):Serializable
