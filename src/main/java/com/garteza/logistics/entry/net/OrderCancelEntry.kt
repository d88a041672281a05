/*
 * Holds one cancellation record as an immutable data class; the fields typed Any accept any value
 * shape, while statusTime and userType may be null.
 */
package com.garteza.logistics.entry.net

data class OrderCancelEntry(
    val accountId: Any,
    val againId: Any,
    val againMessage: Any,
    val againTime: Any,
    val confirmId: Any,
    val confirmMessage: Any,
    val confirmTime: Any,
    val cuId: Int,
    val fuId: Int,
    val id: Int,
    val orderId: String,
    val orderProcessId: Any,
    val originId: Int,
    val originMessage: String,
    val originTime: Long,
    val processId: Any,
    val processName: Any,
    val status: String,
    val statusTime: Long?,
    val type: String,
    val userType: String?
)
