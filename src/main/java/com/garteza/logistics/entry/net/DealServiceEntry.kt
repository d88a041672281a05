/*
 * Pairs an optional page of orders with optional StatusData; either may be null.
 */
package com.garteza.logistics.entry.net

data class DealServiceEntry(

	val pageInfo: DealServicePage?,

	val statusData: List<StatusData>?
)
