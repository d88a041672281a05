/*
 * Pairs a major type's id, name and code with a mutable selection flag.
 */
package com.garteza.logistics.entry

data class SearchItemEntry(
        var majorTypeId: Int?,
        var majorTypeName: String?,
        val majorTypeCode: String?,
        var isSelected: Boolean = false)
