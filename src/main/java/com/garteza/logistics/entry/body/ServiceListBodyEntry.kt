/*
 * Holds optional sevType, pageNum and pageSize; each defaults to null when omitted.
 */
package com.garteza.logistics.entry.body

data class ServiceListBodyEntry(
    val sevType: String? = null,
    val pageNum: Int? = null,
    val pageSize: Int? = null
)
