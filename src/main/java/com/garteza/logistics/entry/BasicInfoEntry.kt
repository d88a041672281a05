/*
 * A row with a title and mutable content, whose fixed type (header or list) is returned as its
 * multi-item layout type.
 */
package com.garteza.logistics.entry

import com.chad.library.adapter.base.entity.MultiItemEntity

data class BasicInfoEntry(
        val title: String,
        var content: String?,
        val type: Int
) : MultiItemEntity {

    companion object {
        // header
        const val itemHeader: Int = 1

        const val itemList: Int = itemHeader + 1
    }

    override fun getItemType(): Int {
        return type
    }

}
