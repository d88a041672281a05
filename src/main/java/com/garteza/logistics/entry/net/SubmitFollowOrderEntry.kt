/*
 * Holds one order's service line: price, fee, timing, payment and status. It is Serializable, and
 * as a MultiItemEntity its status picks the list view type.
 */
package com.garteza.logistics.entry.net

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class SubmitFollowOrderEntry(
        val orderId: String?,
        val createId: Int?,
        val createTime: Long?,
        val endTime: Long?,
        val fee: Double?,
        val id: String?,
        val num: Int?,
        val payId: String?,
        val price: Double?,
        val serverId: Int?,
        val serviceName: String?,
        val startTime: Long?,
        var status: String?,
        val statusText: String?,
        val unit: String?,
        val unitText: String?,
        val userId: Int?
) : Serializable, MultiItemEntity {
    override fun getItemType(): Int {
        // The type follows the current mutable status: null gives 0, "2" gives 2, and non-numeric
        // text throws NumberFormatException.
        return if (status != null)
            Integer.parseInt(status)
        else
            0
    }
}
