/*
 * Holds one service entry; every field is nullable, so callers must handle any property being
 * absent.
 */
package com.garteza.logistics.entry.net

/**
 * The dcPrice field is paired with its own dcStartTime and dcEndTime, which are held as Long
 * values.
 */
data class YsService(
    val createId: Int?,
    val createTime: Long?,
    val dcEndTime: Long?,
    val dcPrice: Double?,
    val dcStartTime: Long?,
    val freeNum: Int?,
    val icon: String?,
    val id: Int?,
    val price: Double?,
    val serverInfo: String?,
    val serviceName: String?,
    val sevType: String?,
    val sevTypeText: String?,
    val status: String?,
    val statusText: Any?,
    val unit: String?,
    val unitText: String?
)
