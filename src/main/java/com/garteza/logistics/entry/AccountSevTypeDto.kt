/*
 * One business type with its name and count, plus ids and an untyped order id.
 */
package com.garteza.logistics.entry

data class AccountSevTypeDto(
    val fuIds: String,
    val orderId: Any,
    val sevType: String,//业务类型
    val sevTypeName: String,//业务名称
    val sevTypeNumber: Int//业务类型数量
)
