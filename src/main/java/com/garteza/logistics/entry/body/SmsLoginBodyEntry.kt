/*
 * Groups three required, non-null strings: mobile, verifyCode and phoneCode, compared by value.
 */
package com.garteza.logistics.entry.body

data class SmsLoginBodyEntry(
    val mobile: String,
    val verifyCode: String,
    val phoneCode: String
)
