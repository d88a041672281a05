/*
 * Holds registration input fields as strings, where only verifyCode may be null.
 */
package com.garteza.logistics.entry.body

data class RegisterBodyEntry(
    val confirmPassword: String,
    val mobile: String,
    val verifyCode: String?,
    val password: String,
    val phoneCode: String,
    val refereeCode: String
)
