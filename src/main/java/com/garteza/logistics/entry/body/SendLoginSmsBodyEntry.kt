/*
 * Immutable holder for two required, non-null strings: mobile and phoneCode.
 */
package com.garteza.logistics.entry.body

data class SendLoginSmsBodyEntry(
    val mobile: String,
    val phoneCode: String,
)
