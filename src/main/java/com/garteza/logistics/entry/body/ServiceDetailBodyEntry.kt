/*
 * Immutable value holder for a single non-null integer id, compared by value.
 */
package com.garteza.logistics.entry.body

data class ServiceDetailBodyEntry(
    val id: Int
)
