/*
 * Holds nullable user id, fee and type; the type defaults to "0" when omitted.
 */
package com.garteza.logistics.entry.body

data class BankAuthBodyEntry (
    val userId: Int?,
    val fee: Double?,
    val autType: String? = "0"
)
