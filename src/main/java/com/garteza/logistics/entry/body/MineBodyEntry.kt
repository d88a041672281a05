/*
 * Data class wrapping a single token string, compared by value.
 */
package com.garteza.logistics.entry.body

data class MineBodyEntry(
    val token: String
)
