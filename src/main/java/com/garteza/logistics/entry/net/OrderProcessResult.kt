/*
 * Pairs a process name with its status text as one immutable value.
 */
package com.garteza.logistics.entry.net

data class OrderProcessResult(
    val processName: String,
    val status: String
)
