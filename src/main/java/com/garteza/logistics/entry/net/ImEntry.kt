/*
 * Pairs an ImInfo payload with a numeric code and message.
 */
package com.garteza.logistics.entry.net

data class ImEntry(val data: ImInfo, val code: Int, val message: String)
