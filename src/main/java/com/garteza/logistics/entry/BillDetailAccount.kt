/*
 * Holds one account line of a bill detail, with its fee, status and process fields, and can sit in
 * an expandable list, where its depth comes from the mutable itemLevel passed in at construction.
 */
package com.garteza.logistics.entry

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import java.io.Serializable

/**
 * desc : 我的账单详细 账目
 */
 class BillDetailAccount(
       val createId :Int,
       val createTime :Long,
       val cuId :Int,
       val fee:Double,
       val feeId :Int,
       val feeInfo :String?,
       val feeName :String,
       val fuId :Int,
       val id :String?,
       val laterAgree :String,
       val laterPay :String,
       val orderId :String,
       val payId :String?,
       val payTime :String?,
       val processId :Int,
       val status :String,
       val statusText :String,
       val processName:String?,
       val accountType:String?,
       val accountTypeName: String?,
       val accountTypeText :String?,
       var isSelect :Boolean = false,
       var itemLevel :Int ):AbstractExpandableItem<BillDetailAccount>(),Serializable
{
    // Reads itemLevel on each call, so reassigning itemLevel later changes the level this item
    // reports.
    override fun getLevel(): Int {
        return itemLevel
    }
}
