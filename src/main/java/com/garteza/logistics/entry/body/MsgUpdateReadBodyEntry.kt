/*
 * Data class wrapping a list of Int ids; an empty list is accepted.
 */
package com.garteza.logistics.entry.body

data class MsgUpdateReadBodyEntry(
    val list: List<Int>
)
