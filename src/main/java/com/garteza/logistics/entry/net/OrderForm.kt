/*
 * Holds page number, page size and search filters; most filters are typed Any, accepting any
 * value.
 */
package com.garteza.logistics.entry.net

data class OrderForm(
    val cuId: Int,
    val fromCountry: Any,
    val fuId: Any,
    val orderId: Any,
    val pageNum: Int,
    val pageSize: Int,
    val prefixDate: Any,
    val prodName: Any,
    val searchtpe: Any,
    val status: Any,
    val suffixDate: Any,
    val toCountry: Any
)
