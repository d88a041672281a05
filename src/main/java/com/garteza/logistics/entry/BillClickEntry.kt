package com.garteza.logistics.entry

import java.io.Serializable

/**
 * desc : 我的账单 后付款 点击跳转 Entry
 */
data class BillClickEntry(
       val parentPos :Int,//二级列表位置
       val pos :Int,//原来的位置
       val state:String?,//状态
       val money :Double,//总金额
       val orderProcessId: Int?,//流程id
       val accountId :String,//accountId
       val accountType :String?,
       val laterPay:String?,
       val processName:String?,//流程名称
       val accountTypeTxt :String?)
    :Serializable {
    /** Type "0", later pay allowed and not paid yet: an account that agreement pay takes. */
    val canAgreementPay get() = accountType == "0" && laterPay == "1" && state == "0"
}
