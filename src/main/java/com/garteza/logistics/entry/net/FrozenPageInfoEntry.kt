/*
 * Carries one page of FrozenFundsListEntry items plus paging metadata: page number and size, row
 * range, totals and navigation page numbers.
 */
package com.garteza.logistics.entry.net

/**
 * All properties are nullable and have no defaults, so readers must null-check each one.
 */
data class FrozenPageInfoEntry(
    val endRow: Int?,
    val firstPage: Int?,
    val hasNextPage: Boolean?,
    val hasPreviousPage: Boolean?,
    val isFirstPage: Boolean?,
    val isLastPage: Boolean?,
    val lastPage: Int?,
    val list: List<FrozenFundsListEntry>?,
    val navigateFirstPage: Int?,
    val navigateLastPage: Int?,
    val navigatePages: Int?,
    val navigatepageNums: List<Int>?,
    val nextPage: Int?,
    val pageNum: Int?,
    val pageSize: Int?,
    val pages: Int?,
    val prePage: Int?,
    val size: Int?,
    val startRow: Int?,
    val total: Int?
)
