/*
 * Bundles three counts, a Form and PageInfo, all nullable; not Serializable.
 */
package com.garteza.logistics.entry.net

data class CollectListEntry(
        val csCount: Int?,
        val form: Form?,
        val hwcCount: Int?,
        val pageInfo: PageInfo?,
        val wlCount: Int?
)
