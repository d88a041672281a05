/*
 * Holds a nullable product id and two nullable boolean flags.
 */
package com.garteza.logistics.entry.net

data class PlatFormProductEntry(
    val flag: Boolean?,
    val id: Int?,
    val online: Boolean?
)
