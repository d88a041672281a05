package com.garteza.logistics.entry.body

/**
 * Paging request body for collected items.
 */
data class CollectBodyEntry(val pageNum: Int? = null, val pageSize: Int? = null)
