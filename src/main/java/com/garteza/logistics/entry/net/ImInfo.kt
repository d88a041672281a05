/*
 * Describes a user's profile and organization; nickname, userId, username and organization may be
 * null, the other fields not.
 */
package com.garteza.logistics.entry.net

data class ImInfo(
        val activated: String,
        val createTime: String,
        val nickname: String?,
        val userId: Int?,
        val userPic: String,
        val username: String?,
        val organization: String?,
        val organizationPic: String
)
