/*
 * Holds one user's profile record as an immutable, serializable Kotlin data class with no
 * behaviour of its own.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Every property is nullable, so readers must handle null for any field. Equality, hashing, copy
 * and toString come from all constructor properties. Java serialization only succeeds when the
 * values inside the Any and List<Any> fields are themselves serializable at runtime; otherwise it
 * throws NotSerializableException.
 */
data class UserInfoEntry(
    val addr: String?,
    val autStatus: String?,
    val autTime: Long?,
    val autType: String?,
    val avatar: String?,
    val city: String?,
    val codes: List<Any>?,
    val companyName: Any?,
    val country: String?,
    val createId: Int?,
    val createTime: Long?,
    val deptId: Any?,
    val email: String?,
    val emailStatus: String?,
    val fuType: Any?,
    val fuTypeText: Any?,
    val gsStatus: String?,
    val hjId: Int?,
    val id: Int?,
    val inviteCode: String?,
    val isParent: String?,
    val kfId: Int?,
    val language: String?,
    val mobile: String?,
    val parentId: Any?,
    val password: Any?,
    val permissions: List<Any>?,
    val phone: String?,
    val phoneCode: String?,
    val postCode: String?,
    val postId: Any?,
    val pwdAuto: String?,
    val pwdLevel: String?,
    val realName: String?,
    val refereeCode: String?,
    val region: String?,
    val roles: List<Any>?,
    val salt: String?,
    val status: String?,
    val tel: String?,
    val token: Any?,
    val updateId: Any?,
    val updateTime: Any?,
    val userIdentity: String?,
    val userName: String?,
    val userType: String?
):Serializable
