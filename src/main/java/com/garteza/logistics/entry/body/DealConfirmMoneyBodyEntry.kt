/*
 * Wraps a single non-null integer id in a data class.
 */
package com.garteza.logistics.entry.body

data class DealConfirmMoneyBodyEntry(
    val id: Int,
)
