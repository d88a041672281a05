package com.garteza.logistics.entry.body

//延长收货
data class DealExtendReceiptBodyEntry(
    val id: Int,
)
