/*
 * Data class wrapping one non-null String id.
 */
package com.garteza.logistics.entry.body

data class OrderDetailBodyEntry(
    val id:String
)
