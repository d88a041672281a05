/*
 * Holds one product record whose fields are all nullable, so any absent value stays null instead
 * of blocking construction.
 */
package com.garteza.logistics.entry.net

/**
 * Generated equality and copy cover all seventeen fields; statusText alone is typed Any?.
 */
data class PlatformProduct(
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
