/*
 * Holds one process step record in immutable fields: numeric ids, codes, type codes paired with
 * display names, and descriptive text.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Fields typed Any must hold serializable values at runtime, or Java serialization of an instance
 * fails.
 */
data class YsProcesse(
    val autoDay: Int,
    val confirmType: String,
    val processId: Int,
    val prodId: Int,
    val sevType:String,
    val fuId: Int,
    val processInfo: String,
    val sevTypeName:String,// 服务名称
    val stepType: String,
    val stepTypeName:String,
    val confirmTypeName:String,
    val createId: Any,
    val createTime: Any,
    val idx: String,
    val isMust: Any,
    val processCode: String,
    val processName: String
):Serializable
