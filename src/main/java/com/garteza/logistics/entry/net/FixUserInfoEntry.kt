/*
 * Carries a nullable mobile string and a nullable status string, so either may be null.
 */
package com.garteza.logistics.entry.net

data class FixUserInfoEntry(
    val mobile: String?,
    val status: String?
)
