/*
 * Value holder for a file URL with its type, label text and user id.
 */
package com.garteza.logistics.entry.net

data class LEBACK(
    val fileType: String?,
    val fileTypeText: String?,
    val fileUrl: String?,
    val userId: Int?
)
