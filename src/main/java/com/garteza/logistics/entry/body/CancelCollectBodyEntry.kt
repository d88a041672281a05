package com.garteza.logistics.entry.body

/**
 * 取消收藏
 */
data class CancelCollectBodyEntry (
    val productIds: ArrayList<Int>
)
