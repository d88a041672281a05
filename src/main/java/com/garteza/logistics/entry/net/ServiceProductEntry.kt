/*
 * Pairs a nullable product list with a nullable user name.
 */
package com.garteza.logistics.entry.net

data class ServiceProductEntry(
        val prodList: ProdList?,
        val userName: String?
)
