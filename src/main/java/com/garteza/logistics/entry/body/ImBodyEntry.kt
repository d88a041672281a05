/*
 * Wraps one required integer user id, with no default.
 */
package com.garteza.logistics.entry.body

data class ImBodyEntry(
    val userId: Int
)
