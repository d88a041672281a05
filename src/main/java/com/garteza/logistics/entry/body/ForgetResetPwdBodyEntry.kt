package com.garteza.logistics.entry.body

/**
 * 修改密码
 */
data class ForgetResetPwdBodyEntry(val confirmPassword: String,
                                   val mobile: String,
                                   val password: String,
                                   val phoneCode: String,
                                   val code: String,
                                   val pwdLevel: Int)
