/*
 * Describes one user file with its type, type text, URL and user id, all nullable.
 */
package com.garteza.logistics.entry.net

data class USERPIC(
    val fileType: String?,
    val fileTypeText: String?,
    val fileUrl: String?,
    val userId: Int?
)
