package com.garteza.logistics.entry.body

/**
 * Request body for checking the SMS code sent to the old phone number.
 */
data class CheckOldPhoneSmsBodyEntry(
    val phonetel: String? = null,
    val phoneCode: String? = null,
    val code: String? = null,
    val email: String? = null,
    val judge: Boolean = false //false验证用户资料  ture验证电话是否存在
)
