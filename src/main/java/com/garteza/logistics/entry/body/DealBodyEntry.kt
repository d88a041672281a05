/*
 * Holds optional status and type filters plus paging fields that stay mutable, all defaulting to
 * null.
 */
package com.garteza.logistics.entry.body

data class DealBodyEntry(
    val status: String? = null,
    val sevType: String? = null,
    var pageNum: Int? = null,
    var pageSize: Int? = null,
)
