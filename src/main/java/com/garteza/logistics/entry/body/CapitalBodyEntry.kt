package com.garteza.logistics.entry.body

/**
 * 获取账户余额
 */
data class CapitalBodyEntry (
    val id: Int
)
