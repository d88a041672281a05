/*
 * Groups one user's account, certificate, bank, name and contact strings, all nullable, with a
 * non-null integer userId.
 */
package com.garteza.logistics.entry.body

data class FixUserAuthBodyEntry(
        val accountNo: String?,
        val certNum: String?,
        val certType: String?,
        val openBank: String?,
        val realName: String?,
        val accountName: String?,
        val userId: Int,
        val tel: String?,
        val addr: String?)
