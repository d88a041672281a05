/*
 * Wraps a nullable list of TranMedl values, so null and an empty list stay distinct.
 */
package com.garteza.logistics.entry.net

data class TranslateEntry(
    val TranMedl: List<TranMedl>?
)
