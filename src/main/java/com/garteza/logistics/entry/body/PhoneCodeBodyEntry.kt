/*
 * Groups four required strings; none has a default.
 */
package com.garteza.logistics.entry.body

data class PhoneCodeBodyEntry(
    val mobile: String, val phoneCode: String,
    val smsType: String,
    val verifyCode: String
)
