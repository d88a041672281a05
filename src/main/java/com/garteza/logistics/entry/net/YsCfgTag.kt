/*
 * Holds one tag record's fields as an immutable value that can pass through Java serialization.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

data class YsCfgTag(
    val createId: Int,
    val createTime: String,
    val id: Int,
    val prodId: Int,
    val status: String,
    val tagName: String,
    val type: String,
    val useType: String
) : Serializable
