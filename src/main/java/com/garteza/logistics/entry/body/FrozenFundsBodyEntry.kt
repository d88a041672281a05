/*
 * Carries optional amount bounds, start and end month strings, fee and account type, paging and
 * user filters; every field defaults to null.
 */
package com.garteza.logistics.entry.body

import java.math.BigDecimal

/**
 * Fields are var, so one instance can be filled in step by step.
 */
data class FrozenFundsBodyEntry(
    //最大金额
    var maxAmount: BigDecimal? = null,
    //最小金额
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
