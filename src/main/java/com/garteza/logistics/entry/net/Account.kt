/*
 * Immutable record of one account entry for an order, holding its fee, status, process, creator
 * and type values, where the nullable ones may be absent.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java object serialization.
 */
data class Account(
    val id: String,
    val orderId: String,
    val status: String,
    val fee: Double?,
    val laterPay: String,
    val feeName: String?,
    val processId: Int,
    val statusText: String?,
    val createId: Int,
    val createTime: Long?,
    val laterAgree: String,
    val cuId: Int,
    val fuId: Int,
    val accountInfo: String?,
    val accountType: String?,
    val processName: String?,
    val accountStatusText: String?,
    val accountTypeText: String?
) : Serializable
