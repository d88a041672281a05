package com.garteza.logistics.entry.body

/**
 * 跟车订单 支付详情
 */
data class FollowOrderPayDetailBodyEntry(val id: String?)
