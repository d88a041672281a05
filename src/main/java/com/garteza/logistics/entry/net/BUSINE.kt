/*
 * Same nullable file-record shape as BACK: type code, label, URL and user id.
 */
package com.garteza.logistics.entry.net

data class BUSINE(
    val fileType: String?,
    val fileTypeText: String?,
    val fileUrl: String?,
    val userId: Int?
)
