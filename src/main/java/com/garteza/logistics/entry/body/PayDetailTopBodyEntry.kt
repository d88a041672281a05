/*
 * Holds one optional id, null by default, compared by value like any data class.
 */
package com.garteza.logistics.entry.body

data class PayDetailTopBodyEntry(
    val id:String?=null
)
