/*
 * Immutable record that groups a list of HelperItem values under one keyed, named entry.
 */
package com.garteza.logistics.entry

data class HelperEntry(
    val itemCode: Any,
    val itemIdx: Int,
    val itemKey: String,
    val itemName: String,
    val itemValue: String,
    val items: List<HelperItem>
)
