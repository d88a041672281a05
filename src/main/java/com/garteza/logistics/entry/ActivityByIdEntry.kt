/*
 * Splits ActivityEntry items into a matched and an unmatched list; either list may be null.
 */
package com.garteza.logistics.entry

data class ActivityByIdEntry(
    val matchCouponList: List<ActivityEntry>?,
    val unMatchCouponList: List<ActivityEntry>?
)
