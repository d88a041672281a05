/*
 * Pairs a required order id string with a required message string; neither can be null.
 */
package com.garteza.logistics.entry.body

data class DealCancelBodyEntry(
    val orderId: String,
    val originMessage: String,
)
