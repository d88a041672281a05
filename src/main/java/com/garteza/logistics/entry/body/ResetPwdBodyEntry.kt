package com.garteza.logistics.entry.body

/**
 *Describe: 重设置密码参数
 */
data class ResetPwdBodyEntry(
    val confirmPassword: String,//确认密码
    val newPassword: String,//新密码
    val password: String,//旧密码
    val pwdLevel: Int
)
