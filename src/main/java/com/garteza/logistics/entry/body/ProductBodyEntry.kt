/*
 * Collects optional product filters and paging values, each a mutable var defaulting to null, so
 * callers can fill fields after construction.
 */
package com.garteza.logistics.entry.body

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java serialization; tags holds Int values
 * and may be null.
 */
data class ProductBodyEntry(
    var prodName: String? = null,
    var fromCountry: String? = null,
    var toCountry: String? = null,
    var tranMedl: String? = null,
    var pageNum: Int? = null,
    var pageSize: Int? = null,
    var fuId: Int? = null,//用户ID
    var keywrods: String? = null,
    var sevType: String? = null,
    var tags: List<Int>? = null
) : Serializable
