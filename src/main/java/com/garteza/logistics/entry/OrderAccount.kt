package com.garteza.logistics.entry

/**
 * A page of bills, one per order.
 */
data class OrderAccount(val list: List<BillOrder>?, val total: Int?)
