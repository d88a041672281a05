/*
 * Describes a tag by id, name, status, type and use type, none nullable.
 */
package com.garteza.logistics.entry.net

data class TagEntry(
        val id: Int,
        val status: String,
        val tagName: String,
        val type: String,
        val useType: String
)
