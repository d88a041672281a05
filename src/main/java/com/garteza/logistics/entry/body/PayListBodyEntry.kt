/*
 * Carries optional paging values and a payId, all null unless set.
 */
package com.garteza.logistics.entry.body

data class PayListBodyEntry(
    val pageNum:Int?=null,
    val pageSize:Int?=null,
    val payId:String?=null
)
