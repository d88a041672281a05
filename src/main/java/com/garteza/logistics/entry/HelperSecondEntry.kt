/*
 * Immutable record of a theme's name, description, status and type, with numeric ids.
 */
package com.garteza.logistics.entry

data class HelperSecondEntry(
    val id: Int,
    val idx: Int,
    val itemId: Int,
    val status: String,
    val themeDesc: String,
    val themeName: String,
    val type: String
)
