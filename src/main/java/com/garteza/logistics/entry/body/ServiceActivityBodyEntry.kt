/*
 * Holds one nullable id string, which must be passed because it has no default.
 */
package com.garteza.logistics.entry.body

data class ServiceActivityBodyEntry(
    val id:String?
)
