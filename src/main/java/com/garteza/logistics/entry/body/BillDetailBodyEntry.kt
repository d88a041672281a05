/*
 * Carries a single non-null string id that must be given at construction.
 */
package com.garteza.logistics.entry.body

data class BillDetailBodyEntry (
    val id: String
)
