package com.garteza.logistics.entry

/**
 * A page of messages: the unread count, the overall total and the page itself.
 */
data class MsgEntry(
    val notReadCount: Int?,
    val allCount: Int?,
    val pageInfo: MsgPage?
) {
    data class MsgPage(val list: List<MsgList>?)
}
