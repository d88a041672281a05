/*
 * Holds one cash-funds record in which every field is nullable.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Java serialization succeeds only if whatever evidence and payUserId hold at runtime is
 * Serializable.
 */
data class CashFundsListEntry(
    val bankAccount: String?,
    val bankName: String?,
    val bankNo: String?,
    val evidence: Any?,
    val fee: Double?,
    val id: String?,
    val payTime: Long?,
    val payUserId: Any?,
    val remark: String?,
    val status: String?,
    val statusText: String?,
    val txTime: Long?,
    val userId: Int?
):Serializable
