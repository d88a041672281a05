/*
 * Immutable value holder for one nullable string id, compared by value.
 */
package com.garteza.logistics.entry.body

data class ServiceActivityDetailBodyEntry(
    val id: String?
)
