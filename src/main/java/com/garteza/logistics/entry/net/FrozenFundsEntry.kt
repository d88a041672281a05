/*
 * Groups a FundsAmount with a FrozenPageInfoEntry, and readers must null-check both.
 */
package com.garteza.logistics.entry.net

data class FrozenFundsEntry(
    val amount: FundsAmount?,
    val pageInfo: FrozenPageInfoEntry?
)
