/*
 * Holds one item as index, code, key, name and value, all nullable.
 */
package com.garteza.logistics.entry.net

data class TranMedl(
        val itemCode: String?,
        val itemIdx: Int?,
        val itemKey: String?,
        val itemName: String?,
        val itemValue: String?
)
