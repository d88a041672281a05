/*
 * Pairs an order id with a message text, and neither field may be null.
 */
package com.garteza.logistics.entry.net

data class DownDealEntry(
    val orderId: String,
    val message: String,
)
