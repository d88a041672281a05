/*
 * Holds one optional payId, null by default, so an instance can be built with no arguments.
 */
package com.garteza.logistics.entry.body

data class PayDetailBottomBodyEntry(
    val payId: String?=null
)
