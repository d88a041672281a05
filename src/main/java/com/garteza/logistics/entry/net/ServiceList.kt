package com.garteza.logistics.entry.net

/**
 * A service provider as listed.
 */
data class ServiceList(
    val fuId: Int?,
    val imgPath: String?,
    val comName: String?,
    val countryText: String?,
    val city: String?,
    val sevTypeText: String?,
    val prodCount: Int?
)
