/*
 * Holds one page of CashFundsListEntry rows plus paging counters and flags, and every property is
 * nullable, so readers must handle absent values.
 */
package com.garteza.logistics.entry.net

data class CashFundsEntry(
        val endRow: Int?,
        val firstPage: Int?,
        val hasNextPage: Boolean?,
        val hasPreviousPage: Boolean?,
        val isFirstPage: Boolean?,
        val isLastPage: Boolean?,
        val lastPage: Int?,
        val list: List<CashFundsListEntry>?,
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
