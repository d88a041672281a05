/*
 * Message record in which only createTime and sendName are nullable and receiveNo is typed Any.
 */
package com.garteza.logistics.entry

data class MsgDetailEntry(
    val createTime: Long?,
    val fromId: String,
    val id: Int,
    val isRead: String,
    val message: String,
    val receiveId: Int,
    val receiveNo: Any,
    val sendId: Int,
    val sendName: String?,
    val type: String
)
