/*
 * One item with code, index, key, name and value, each nullable and Java-serializable.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

data class CountryEntry(
        val itemCode: String?,
        val itemIdx: Int?,
        val itemKey: String?,
        val itemName: String?,
        val itemValue: String?
):Serializable
