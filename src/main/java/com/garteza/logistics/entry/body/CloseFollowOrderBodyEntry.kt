package com.garteza.logistics.entry.body

/**
 * Description : 取消关注订单参数体
 */
data class CloseFollowOrderBodyEntry(val jobId: Int?)
