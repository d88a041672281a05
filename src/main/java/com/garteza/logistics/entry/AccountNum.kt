package com.garteza.logistics.entry

/**
 * Every count is nullable, so absent is not the same as zero.
 */
data class AccountNum(
    val allNum: Int?,//总提交
    val loadNum: Int?,//总已完成
    val succNum: Int?,//总成功量
    val failNum: Int?//总失败量
)
