/*
 * Data class pairing a required Int with an optional accountType that defaults to null.
 */
package com.garteza.logistics.entry.body

data class OtherMoneyDetailBodyEntry(
    val orderProcessId:Int,
    val accountType:String?=null
)
