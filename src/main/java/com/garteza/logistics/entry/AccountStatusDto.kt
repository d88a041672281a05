package com.garteza.logistics.entry

/**
 * All fields are nullable, so a missing count is not zero.
 */
data class AccountStatusDto(
    val status: String?,//状态
    val statusName: String?,//状态名称
    val statusNumber: Int?//状态值数量
)
