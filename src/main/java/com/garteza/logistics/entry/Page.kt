package com.garteza.logistics.entry

/**
 * The users registered with the user's invite code.
 */
data class Page(val list: List<InviteFriendsEntry>?)
