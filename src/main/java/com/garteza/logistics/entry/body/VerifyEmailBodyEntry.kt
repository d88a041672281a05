/*
 * Request body that pairs a required email address with a required code.
 */
package com.garteza.logistics.entry.body

data class VerifyEmailBodyEntry(
    val email: String,
    val code: String
)
