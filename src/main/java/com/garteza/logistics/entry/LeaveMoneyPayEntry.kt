/*
 * Pairs an out_trade_no with a status string; either field may be null.
 */
package com.garteza.logistics.entry

data class LeaveMoneyPayEntry(
    val out_trade_no: String?,
    val status: String?
)
