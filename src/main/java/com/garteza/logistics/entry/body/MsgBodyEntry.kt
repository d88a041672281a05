/*
 * Serializable data class whose fields all have defaults, so it can be built with no arguments;
 * only pageNum can be reassigned later.
 */
package com.garteza.logistics.entry.body

import java.io.Serializable

data class MsgBodyEntry(
    val isRead: String? = null,
    var pageNum: Int? = null,
    val pageSize: Int? = 10
) : Serializable
