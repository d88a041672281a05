/*
 * Holds one frozen-funds record as a read-only, Serializable value in which any field may be null.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Equality and copy use all seventeen properties, and doTime and remark accept values of any type.
 */
data class FrozenFundsListEntry(
val accountId:String?,
val acctType:String?,
val acctTypeText:String?,
val changeSn:String?,
val createTime:Long?,
val doTime:Any?,
val feeType:String?,
val feeTypeText:String?,
val fromId:String?,
val frozenBalance:Double?,
val frozenFee:Double?,
val isFrozen:String?,
val oldFrozenSn:String?,
val orderId:String?,
val remark:Any?,
val type:String?,
val userId:Int?
):Serializable
