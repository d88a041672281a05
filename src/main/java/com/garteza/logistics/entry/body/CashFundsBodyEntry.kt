package com.garteza.logistics.entry.body

import java.math.BigDecimal

/**
 * Request body for querying cash fund records.
 */
data class CashFundsBodyEntry(
    var maxAmount: BigDecimal? = null,
    var minAmount: BigDecimal? = null,
    var status: String? = null,
    var prefixDate: String? = null,
    var suffixDate: String? = null,
    var pageSize: Int? = null,
    var pageNum: Int? = null,
    var userId: Int? = null
)
