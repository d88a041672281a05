/*
 * Immutable record for one item, with its status and type held as plain strings.
 */
package com.garteza.logistics.entry

data class HelperItem(
    val id: Int,
    val idx: Int,
    val itemName: String,
    val status: String,
    val type: String
)
