/*
 * Holds paging and filter values; fields typed Any? take a value of any type, including null.
 */
package com.garteza.logistics.entry.net

data class Form(
    val fromCountry: Any?,
    val pageNum: Int?,
    val pageSize: Int?,
    val search: Any?,
    val sevType: Any?,
    val toCountry: Any?
)
