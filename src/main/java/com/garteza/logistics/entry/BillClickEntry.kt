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
    :Serializable
