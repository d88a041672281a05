/*
 * Describes one file by type, type text, URL and user id, each nullable.
 */
package com.garteza.logistics.entry.net

data class PASSPORT(
    val fileType: String?,
    val fileTypeText: String?,
    val fileUrl: String?,
    val userId: Int?
)
