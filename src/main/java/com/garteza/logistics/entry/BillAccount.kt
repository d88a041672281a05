package com.garteza.logistics.entry

/**
 * desc : 我的账单 账目
 */
data class BillAccount(
         val accountId: String?,//账目id
         val accountType: String,//账目类型
         val accountTypeName: String,
         val fee: Double?,//金额
         val laterAgree: String,//后付协议
         val laterAgreeName: String,
         val laterPay: String?,//后付
         val orderId: String,//业务单号
         val orderProcessId: Int,//流程id
         val processName: String,
         val refundAgree: String,
         val refundAgreeName: String,
         val status: String?, //账目状态
         val statusText: String?,
         var isSelect: Boolean = false
                       )
