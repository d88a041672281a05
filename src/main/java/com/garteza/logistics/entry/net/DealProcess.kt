package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * 订单的流程信息
 *
 * @property autoDay 多少天未处理自动提醒
 * @property orderId 订单id
 * @property confirmType 进度确认信息
 */
data class DealProcess(
    val account: List<Account>?,
    val accountId: Any,
    val autoTime: Long?,
    val canPay: String,
    val createId: Int,
    val stepType: String,
    val createTime: Long,
    val autoDay: Int?,
    val id: Int,
    val orderProcessId: Int,
    val idx: String,
    val processId: Int,
    val messages: List<DealMessageEntry>?,
    val orderId: String,
    val payId: Any,
    val processCode: String,
    val processName: String?,
    val status: String?,
    val statusId: Int,
    val statusTime: Long,
    val confirmType: String?,
    val isAutTime: Boolean?
):Serializable
