package com.garteza.logistics.entry.body

// 订单表id
data class DealServiceDetailBodyEntry(
    val id: String?,
)
