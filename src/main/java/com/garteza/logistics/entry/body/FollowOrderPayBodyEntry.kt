package com.garteza.logistics.entry.body

import java.math.BigDecimal

/**
 * 跟车订单 确认支付
 */
data class FollowOrderPayBodyEntry(val orderId: String?,
                                   val fee: BigDecimal?,
                                   var payType: String?,
                                   val couponId: Long?)
