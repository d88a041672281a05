/*
 * Pairs a text value with a time string, and either may be null.
 */
package com.garteza.logistics.entry

data class ExtendTimeEntry(
    val str: String?,
    val time: String?
)
