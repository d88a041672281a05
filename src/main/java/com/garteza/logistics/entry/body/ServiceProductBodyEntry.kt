/*
 * Only id is required; omitted arguments give sevType null, pageNum 0, pageSize 10.
 */
package com.garteza.logistics.entry.body

data class ServiceProductBodyEntry(
    val id: Int,
    val sevType: String? = null,
    val pageNum: Int? = 0,
    val pageSize: Int? = 10
)
