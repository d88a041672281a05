/*
 * Groups a nullable list of product entries with paging numbers and per-category counts, and every
 * field is nullable, so a value absent from the source stays null rather than becoming zero.
 */
package com.garteza.logistics.entry.net

/**
 * As a data class, equals, hashCode and copy cover all nineteen constructor fields, including the
 * whole entry list.
 */
data class ProdList(
    val data: List<ProductEntry>?,
    val cancelledCount: Int?,
    val completeCount: Int?,
    val conductCount: Int?,
    val csCount: Int?,
    val disputeCount: Int?,
    val examineCount: Int?,
    val examineFailCount: Int?,
    val hwcCount: Int?,
    val notEffectiveCount: Int?,
    val offlineCount: Int?,
    val onlineCount: Int?,
    val pageCount: Int?,
    val pageNum: Int?,
    val pageSize: Int?,
    val terminatedCount: Int?,
    val total: Int?,
    val totalCount: Int?,
    val wlCount: Int?
)
