/*
 * Immutable value holder for one file's metadata; all twelve fields are nullable, and extInfo and
 * fileDesc are typed Any.
 */
package com.garteza.logistics.entry.net

data class ImgUrlEntry(
    val extInfo: Any?,
    val extensionName: String?,
    val fileDesc: Any?,
    val fileId: Int?,
    val fileMime: String?,
    val fileName: String?,
    val fileSize: Int?,
    val fileType: String?,
    val fromId: String?,
    val uploadTime: Long?,
    val uploadUser: Int?,
    val viewPath: String?
)
