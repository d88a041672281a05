/*
 * Holds nullable text values for bankAccount, bankName and tailNum.
 */
package com.garteza.logistics.entry.net

data class BankAcctInfo(
    val bankAccount: String?,
    val bankName: String?,
    val tailNum: String?
)
