/*
 * Pairs a required string with a required Long time, neither nullable.
 */
package com.garteza.logistics.entry.net

data class DealExtendReceiptEntry(
        val str: String,
        val time: Long
)
