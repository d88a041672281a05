/*
 * Bundles one non-null OrderForm and one non-null OrderList into a single value.
 */
package com.garteza.logistics.entry.net

data class OrderEntry(
    val form: OrderForm,
    val orderList: OrderList
)
