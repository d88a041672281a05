/*
 * Holds an optional status filter and paging fields that stay mutable after construction.
 */
package com.garteza.logistics.entry.body

data class DealServiceBodyEntry(
    val status: String? = null,
    var pageNum: Int? = null,
    var pageSize: Int? = null,
)
