package com.garteza.logistics.entry.body

/**
 * 取消服务订单
 */
data class CancelServiceOrderBodyEntry (
    val id: String?
)
