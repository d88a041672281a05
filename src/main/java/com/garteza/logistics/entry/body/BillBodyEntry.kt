package com.garteza.logistics.entry.body

/**
 * Every filter defaults to null, and pageNum and pageSize stay var so they can change after
 * construction.
 */
data class BillBodyEntry (
    /**1000 账单确认待支付 2000 已支付 3000已完成 -1 挂起*/
    val status: String? = null,
    /** 0 陆运 1 空运 */
    val sevTypes: String? = null,
    /** 当前页 */
    var pageNum: Int? = null,
    /** 当前条数 */
    var pageSize: Int? = null,
)
