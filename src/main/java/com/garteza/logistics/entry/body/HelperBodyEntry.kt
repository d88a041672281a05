/*
 * Wraps one required integer id as a request body.
 */
package com.garteza.logistics.entry.body

data class HelperBodyEntry(
    val id: Int
)
