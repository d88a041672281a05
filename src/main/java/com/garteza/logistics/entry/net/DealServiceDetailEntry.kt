package com.garteza.logistics.entry.net

/**
 * 提供服务详细数据
 */
data class DealServiceDetailEntry(
    val ysService: YsService?,
    val ysServiceOrderDto: SubmitFollowOrderEntry?
)
