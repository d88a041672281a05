/*
 * Holds one order process step as a plain value whose properties are all nullable, with several
 * typed Any? so they accept any value.
 */
package com.garteza.logistics.entry

/**
 * Being a data class, equality, hashing and copy use all eighteen properties.
 */
data class ProcessDtos(
    val autoDay: Any?,
    val autoTime: Any?,
    val canPay: String?,
    val confirmType: String?,
    val createId: Int?,
    val createTime: Long?,
    val fromType: Any?,
    val idx: String?,
    val orderId: String?,
    val orderProcessId: Int?,
    val processCode: Any?,
    val processId: Int?,
    val processInfo: String?,
    val processName: String?,
    val status: String?,
    val statusId: Any?,
    val statusTime: Any?,
    val stepType: String?
)
