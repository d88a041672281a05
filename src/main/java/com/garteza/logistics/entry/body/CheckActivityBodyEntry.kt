package com.garteza.logistics.entry.body

/**
 * description 验证是否参加过活动 Body
 */
data class CheckActivityBodyEntry(val ids: List<String>)
