/*
 * Pairs a trade number with a payment body string, both nullable.
 */
package com.garteza.logistics.entry

data class AliPayEntry(val out_trade_no: String?, val payBody: String?)
