/*
 * Holds one user's product record with Long start, end and status times, a count, a server id and
 * a status, while stopTime is typed Any?.
 */
package com.garteza.logistics.entry.net

data class UserPlatformProduct(
    val endTime: Long?,
    val num: Int?,
    val serverId: Int?,
    val startTime: Long?,
    val status: String?,
    val statusTime: Long?,
    val stopTime: Any?,
    val userId: Int?
)
