/*
 * Every field is optional: the four strings default to null and judge to false.
 */
package com.garteza.logistics.entry.body

data class SmsOldPhoneBodyEntry(
    val phonetel: String?=null,
    val phoneCode: String? = null,
    val email: String? = null,
    val code: String? = null,
    val judge: Boolean = false,
)
