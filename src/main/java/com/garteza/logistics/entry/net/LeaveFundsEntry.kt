/*
 * Pairs a nullable FundsAmount with a nullable FundsPageEntry, compared field by field.
 */
package com.garteza.logistics.entry.net

data class LeaveFundsEntry(
    val amount: FundsAmount?,
    val pageInfo: FundsPageEntry?
)
