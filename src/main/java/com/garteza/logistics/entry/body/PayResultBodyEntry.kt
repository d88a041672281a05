/*
 * Wraps one out_trade_no that must be given, since it is non-null with no default.
 */
package com.garteza.logistics.entry.body

data class PayResultBodyEntry(
    val out_trade_no:String
)
