/*
 * Data class of six nullable fields with no defaults, so each must be passed explicitly, even if
 * only as null.
 */
package com.garteza.logistics.entry.body

data class OpenFollowOrderBodyEntry(
    val jobType:String?,
    val fromId:String?,
    val content:String?,
    val remark:String?,
    val fuId:Int?,
    val orderProcessId:Int?,
)
