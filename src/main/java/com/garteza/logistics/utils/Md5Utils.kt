package com.garteza.logistics.utils

import java.security.MessageDigest

class Md5Utils {
    companion object {
        /**
         * MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits.
         */
        fun getMD5(str: String): String {
            val digest = MessageDigest.getInstance("MD5").digest(str.toByteArray(Charsets.UTF_8))
            return digest.joinToString("") { String.format("%02x", it) }
        }
    }
}
