/*
 * Pairs nullable PayListInfo paging data with an untyped searchtpe value.
 */
package com.garteza.logistics.entry.net

data class PayListEntry(
        val pageInfo: PayListInfo?,
        val searchtpe: Any?
)
