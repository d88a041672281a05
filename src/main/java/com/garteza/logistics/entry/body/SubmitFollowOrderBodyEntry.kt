/*
 * Immutable request body for submitting an order.
 */
package com.garteza.logistics.entry.body

import java.math.BigDecimal

/**
 * All fields except num accept null; num defaults to 1 when omitted.
 */
data class SubmitFollowOrderBodyEntry(
    val userId: Int?,
    val serverId: Int?,
    val price: BigDecimal?,
    val unit: String?,
    val startTime: String?,
    val endTime: String?,
    val fee: BigDecimal?,
    val num: Int = 1
)
