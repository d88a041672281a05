/*
 * Immutable request body of personal and account details.
 */
package com.garteza.logistics.entry.body

/**
 * All string fields are required; userId defaults to 0 when omitted.
 */
data class UserAuthBodyEntry(
    val accountNo: String,
    val certNum: String,
    val certType: String,
    val openBank: String,
    val realName: String,
    val tel: String,
    val addr: String,
    val accountName: String,
    val userId: Int = 0
)
