/*
 * One message of a page: sender, time, text and avatar.
 */
package com.garteza.logistics.entry

data class MsgList(
    val id: Int?,
    val sendName: String?,
    val createTime: Long?,
    val message: String?,
    val avatar: String?
)
