/*
 * Holds one message record: date, text, status, plus a file name and Long size.
 */
package com.garteza.logistics.entry.net

data class OrderMsgEntry(
    val date: String,
    val fileSize: Long,
    val message: String,
    val originalFilename: String,
    val proMessId: Int,
    val status: String
)
