/*
 * Pairs one nullable PlatformProduct with a nullable list whose elements may also be null.
 */
package com.garteza.logistics.entry.net

data class FollowOrderPayDetailEntry (
    val platformProduct: PlatformProduct?,
    val userPlatformProduct: List<UserPlatformProduct?>?
)
