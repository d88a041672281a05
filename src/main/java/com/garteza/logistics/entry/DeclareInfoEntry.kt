/*
 * List item for a multi-item adapter whose type, Item_Header (1) or Item_List (2), is passed back
 * unchanged as the row type.
 */
package com.garteza.logistics.entry

import com.chad.library.adapter.base.entity.MultiItemEntity

class DeclareInfoEntry(val type: Int):MultiItemEntity {

    companion object{
        const val Item_Header = 1
        const val Item_List = 2
    }

    override fun getItemType(): Int {
        return type
    }

}
