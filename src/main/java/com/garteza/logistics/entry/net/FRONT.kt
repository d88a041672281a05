/*
 * Describes one file by its type, type text, URL and user id, and all four are nullable.
 */
package com.garteza.logistics.entry.net

data class FRONT(

    val fileType: String?,

    val fileTypeText: String?,

    val fileUrl: String?,

    val userId: Int?
)
