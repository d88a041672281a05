/*
 * Holds three nullable strings; as a data class it gets equality, copy and toString from these
 * fields.
 */
package com.garteza.logistics.entry.net

data class FixAuthInfoEntry(
    val success: String?,
    val mobile: String?,
    val status: String?
)
