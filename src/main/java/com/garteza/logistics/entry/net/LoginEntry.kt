/*
 * Wraps a single required app string as an immutable login value.
 */
package com.garteza.logistics.entry.net

data class LoginEntry(
        val app: String
)
