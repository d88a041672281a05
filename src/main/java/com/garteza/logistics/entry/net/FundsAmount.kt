/*
 * Pairs a nullable income total with a nullable outgo total, both Double.
 */
package com.garteza.logistics.entry.net

data class FundsAmount(
    val totalIncome: Double?,
    val totalOutgo: Double?
)
