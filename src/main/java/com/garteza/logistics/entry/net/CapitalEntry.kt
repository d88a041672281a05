/*
 * Holds nullable balance figures, a canPay string and a user id.
 */
package com.garteza.logistics.entry.net

data class CapitalEntry(
        val balance: Double?,
        val canPay: String?,
        val frozenBalance: Double?,
        val refereeBalance: Double?,
        val refereeTotal: Double?,
        val userId: Int?
)
