/*
 * Data class wrapping one non-null Int id.
 */
package com.garteza.logistics.entry.body

data class MsgDetailBodyEntry(
    val id: Int
)
