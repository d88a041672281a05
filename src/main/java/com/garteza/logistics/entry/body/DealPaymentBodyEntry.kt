/*
 * Wraps one non-null list of string ids, which the type lets be empty.
 */
package com.garteza.logistics.entry.body

data class DealPaymentBodyEntry(
    val listId: List<String>
)
