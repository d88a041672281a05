/*
 * Pairs a required phoneCode with a required mobile; neither can be left out.
 */
package com.garteza.logistics.entry.body

data class PhoneCheckBodyEntry(
    val phoneCode: String, val mobile: String
)
