/*
 * Holds a status as nullable text, number and display text together.
 */
package com.garteza.logistics.entry.net

data class StatusData(
        val status: String?,
        val statusNum: Int?,
        val statusText: String?
)
