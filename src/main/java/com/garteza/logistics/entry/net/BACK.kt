/*
 * Carries one file record: type code, its label, URL and user id, all nullable.
 */
package com.garteza.logistics.entry.net

data class BACK(
    val fileType: String?,
    val fileTypeText: String?,
    val fileUrl: String?,
    val userId: Int?
)
