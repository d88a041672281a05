/*
 * Same four nullable fields as LEBACK, but a distinct type, so instances never compare equal.
 */
package com.garteza.logistics.entry.net

data class LEFRONT(
    val fileType: String?,
    val fileTypeText: String?,
    val fileUrl: String?,
    val userId: Int?
)
