/*
 * Immutable holder for invite counts, fees, invite code and link, and a Page; every field is
 * nullable.
 */
package com.garteza.logistics.entry

data class InviteEntry(
    val invitationConvertibilityFee: Double?,
    val invitationFee: Double?,
    val invitationNum: Int?,
    val invitationTotalFee: Double?,
    val inviteCode: String?,
    val inviteLink: String?,
    val page: Page?,
    val successInvitation: Int?


)
