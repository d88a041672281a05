/*
 * Holds the same nullable amount, month, type, paging and user fields as FrozenFundsBodyEntry,
 * each null unless set.
 */
package com.garteza.logistics.entry.body

import java.math.BigDecimal

/**
 * Properties are mutable, so callers may fill them one at a time.
 */
data class LeaveFundsBodyEntry(
    //最大金额
    var maxAmount: BigDecimal? = null,
    //最小接金额
    var minAmount: BigDecimal? = null,
    //前缀年月
    var prefixDate: String? = null,
    //后缀年月
    var suffixDate: String? = null,
    //费用类型
    var feeType: String? = null,
    //账户类型
    var acctType: String? = null,
    //单页
    var pageSize: Int? = null,
    var pageNum: Int? = null,
    //用户id
    var userId: Int? = null,
)
