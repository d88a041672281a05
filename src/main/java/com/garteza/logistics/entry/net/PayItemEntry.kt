/*
 * Holds one payment record as an immutable, Java-serializable data class; every field is nullable,
 * and bankName, bankNo and remark are typed Any?.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

data class PayItemEntry(
        val accoutNum: Int?,
        val bankName: Any?,
        val bankNo: Any?,
        val couponFee: Double?,
        val fee: Double?,
        val id: String?,
        val orderNum: Int?,
        val payStatus: String?,
        val payTime: Long?,
        val payType: String?,
        val payTypeText: String?,
        val remark: Any?,
        val status: String?,
        val userId: Int?
):Serializable
