/*
 * Holds a nullable balance together with nullable bank account details.
 */
package com.garteza.logistics.entry.net

data class BankInfoEntry(
        val balance: Double?,
        val bankAcctInfo: BankAcctInfo?
)
