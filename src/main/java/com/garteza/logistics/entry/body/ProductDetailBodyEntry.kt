/*
 * Immutable holder for a single integer id, with generated equality and copy.
 */
package com.garteza.logistics.entry.body

data class ProductDetailBodyEntry(
    val id: Int
)
