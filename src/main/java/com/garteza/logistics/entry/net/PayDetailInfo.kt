/*
 * Holds one payment detail record: order, product, company, fees and accounts, all nullable.
 */
package com.garteza.logistics.entry.net

/**
 * reAccounts holds Any?, so its elements need casting before use.
 */
data class PayDetailInfo(
    val accounts: List<Account?>?,
    val companyName: String?,
    val couponFee: Int?,
    val fee: Double?,
    val orderId: String?,
    val orderTime: Long?,
    val prodId: Int?,
    val prodName: String?,
    val reAccounts: List<Any?>?,
    val sevType: String?,
    val sevTypeText: String?
)
