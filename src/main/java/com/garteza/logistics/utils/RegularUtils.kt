/*
 * Validates whole input strings against fixed patterns for email, mobile number, password and
 * six-digit code.
 */
package com.garteza.logistics.utils

/**
 * 正则校验
 */
class RegularUtils {

    companion object {

        /**
         * 邮箱校验
         */
        fun matchEmail(str: String): Boolean {
            return matchRegular( str, "[\\w!#\$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#\$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?")
        }

        /**
         * 手机号校验
         */
        fun matchPhone(str: String): Boolean {
            // Eleven digits, where the first is 1 and the second is 3 to 9, e.g. "13812345678".
            return matchRegular(str, "[1][3-9][0-9]{9}")
        }

        /**
         * 密码校验
         */
        fun matchPwd(str: String): Boolean {
            // At least eight letters, digits or underscores, with no other characters allowed.
            return matchRegular(str, "[0-9a-zA-Z_]{8,}")
        }

        /**
         * 验证码校验
         */
        fun matchVerify(str: String): Boolean {
            return matchRegular(str, "[0-9]{6}")
        }

        /**
         * 正则校验
         */
        private fun matchRegular(str: String, regular: String): Boolean {
            val regex = Regex(regular)
            // matches needs the whole string to fit, so every pattern acts as if anchored at both
            // ends.
            return regex.matches(str)
        }
    }

}
