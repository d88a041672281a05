/*
 * Holds one activity record's fields, all nullable, and derives a list item type from its status
 * string, so a multi-item list adapter can draw it as enabled, disabled or a line item. Being
 * Serializable, an instance can be written out whole.
 */
package com.garteza.logistics.entry

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Every property defaults to null, so any subset can be supplied. Only status is a var, so
 * changing it changes the item type returned afterwards.
 */
class ActivityEntry(
        val activityId: Long? = null,
        val activityName: String? = null,
        val coupon: String? = null,
        val createId: Int? = null,
        val createName: String? = null,
        val createTime: Long? = null,
        val criteria: String? = null,
        val dayNum: Int? = null,
        val delId: Int? = null,
        val delTime: Any? = null,
        val delUserName: Any? = null,
        val doneCode: Int? = null,
        val endTime: Long? = null,
        val formType: String? = null,
        val formTypeText: String? = null,
        val id: Long? = null,
        val isAdd: String? = null,
        val isAddText: String? = null,
        val model: String? = null,
        val modelText: String? = null,
        val price: Double? = null,
        val receiveId: Int? = null,
        val receiveTime: Long? = null,
        val receiveUserName: String? = null,
        val sevType: String? = null,
        val sevTypeText: String? = null,
        val startTime: Long? = null,
        var status: String? = null,
        val statusText: String? = null,
        val timeType: String? = null,
        val timeTypeText: String? = null,
        val type: String? = null,
        val typeText: String? = null,
        val useId: Int? = null,
        val useTime: Long? = null,
        val useUserName: String? = null
) : MultiItemEntity, Serializable {

    /**
     * Item type codes returned by getItemType; each value is distinct so it can select its own
     * layout.
     */
    companion object {
        const val Item_Enable: Int = 0
        const val Item_Disable: Int = 1
        const val Item_Line: Int = 2
    }

    override fun getItemType(): Int {
        // Status "0", "2", "3" or "4" gives Item_Disable (1) and "-1" gives Item_Line (2).
        // Anything else, including null or "1", gives Item_Enable (0).
        return when (status) {
            "0", "2", "3", "4" -> Item_Disable
            "-1" -> Item_Line
            else -> Item_Enable
        }
    }
}
