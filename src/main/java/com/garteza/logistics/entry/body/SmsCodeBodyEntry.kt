/*
 * Pairs two required, non-null strings: a mobile value and a phoneCode.
 */
package com.garteza.logistics.entry.body

data class SmsCodeBodyEntry(
    val mobile: String,
    val phoneCode: String
)
