/*
 * Row model for a multi-type list: getItemType returns the stored type, and the constants
 * Item_Header (1) and Item_Title (2) name the two kinds of row.
 */
package com.garteza.logistics.entry

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HelperListEntry(
    val title: String?,
    val id:Int,
    val type:Int
):MultiItemEntity{
    override fun getItemType(): Int =type
    companion object{
        const val Item_Header=1
        const val Item_Title=2
    }
}
