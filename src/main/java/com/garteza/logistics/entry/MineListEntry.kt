/*
 * Rows for a multi-type list adapter; getItemType hands back the constructor's type, whose values
 * the companion constants name.
 */
package com.garteza.logistics.entry

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Only the header and money fields are vars; they default to null, so a row can be built from a
 * title and type alone.
 */
class MineListEntry(
    val title: String?, val type: Int,
    var headerImg :String? =null,
    var headerName :String? =null,
    var headerPhone :String? =null,
    var money :String? =null
) : MultiItemEntity {
    // The list item type doubles as the adapter's view type.
    override fun getItemType(): Int = type

    companion object {
        const val Item_Header: Int = 1
        const val Item_List: Int = 2
        const val Item_footer: Int = 3
        const val Item_Invite: Int = 4
    }

}
