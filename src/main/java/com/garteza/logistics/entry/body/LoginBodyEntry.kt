/*
 * Immutable data class holding four non-null strings, with value equality and copy.
 */
package com.garteza.logistics.entry.body

data class LoginBodyEntry(
    val mobile: String,
    val password: String,
    val phoneCode: String,
    val remember: String
)
