/*
 * Request body that pairs a phone number with codes; email is optional and defaults to null.
 */
package com.garteza.logistics.entry.body

data class UpdatePhoneBodyEntry(
    val phonetel: String,
    val phoneCode: String,
    val code: String,
    val email: String? = null
)
