/*
 * Pay request body: pre-order id list and an optional coupon id.
 */
package com.garteza.logistics.entry.body

data class ActivityPayBodyEntry(
        /**预下单Id列表*/
        val listId: List<String>,
        /**优惠券Id*/
        val couponId: Long? = null)
