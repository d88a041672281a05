/*
 * Holds one page of OrderData with per-status counts and paging fields.
 */
package com.garteza.logistics.entry.net

/**
 * terminatedCount, disputeCount, notInForceCount, notEffectiveCount and total are nullable and may
 * be absent; the other counts are plain Int.
 */
data class OrderList(
    val data: List<OrderData>,
    val abandonedCount: Int,
    val cancelledCount: Int,
    val completeCount: Int,
    val conductCount: Int,
    val terminatedCount: Int?,
    val disputeCount: Int?,
    val notInForceCount: Int?,
    val examineCount: Int,
    val examineFailCount: Int,
    val notEffectiveCount: Int?,
    val offlineCount: Int,//线下签署
    val onlineCount: Int,
    val pageCount: Int,
    val pageNum: Int,
    val pageSize: Int,
    val total: Int?,
    val totalCount: Int//全部
)
