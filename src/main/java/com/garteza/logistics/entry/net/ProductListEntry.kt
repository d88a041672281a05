/*
 * Holds one page of product results, with paging numbers and a count for each product category or
 * state, as an immutable value.
 */
package com.garteza.logistics.entry.net

/**
 * data is nullable, so a missing list must be handled apart from an empty one.
 */
data class ProductListEntry(
    val data: List<ProductEntry>?,
    val abandonedCount: Int,
    val completeCount: Int,
    val conductCount: Int,
    val csCount: Int,
    val disputeCount: Int,
    val examineCount: Int,
    val examineFailCount: Int,
    val hwcCount: Int,
    val offlineCount: Int,
    val onlineCount: Int,
    val pageCount: Int,
    val pageNum: Int,
    val pageSize: Int,
    val total: Int,
    val totalCount: Int,
    val wlCount: Int
)
