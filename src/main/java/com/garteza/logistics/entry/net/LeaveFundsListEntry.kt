/*
 * Immutable record of one funds list entry; every field is nullable, so absent values stay null.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Implements Serializable, so whole instances can go through Java object serialization.
 */
data class LeaveFundsListEntry(
        val accountId: String?,
        val acctType: String?,
        val acctTypeText: String?,
        val balance: Double?,
        val changeSn: String?,
        val createTime: Long?,
        val fee: Double?,
        val feeType: String?,
        val feeTypeText: String?,
        val fromId: String?,
        val frozenSn: Any?,
        val orderId: Any?,
        val remark: String?,
        val userId: Int?
) : Serializable
