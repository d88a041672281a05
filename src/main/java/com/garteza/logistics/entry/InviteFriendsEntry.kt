/*
 * Holds nullable details of one invited friend and implements Serializable, so instances support
 * Java object serialization.
 */
package com.garteza.logistics.entry

import java.io.Serializable

data class InviteFriendsEntry(
    val phone: String?,
    val registerTime: Long?,
    val realName: String?,
    val autStatus:String?,
    val userName:String?

):Serializable
