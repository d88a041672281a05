/*
 * Data class with required listId and totleFee; body and couponId have defaults, so callers may
 * leave them out.
 */
package com.garteza.logistics.entry.body

data class PayBodyEntry(
    val listId:List<String>,
    val totleFee:String,
    val body:String="示例商家",
    val couponId:Long?=null
)
