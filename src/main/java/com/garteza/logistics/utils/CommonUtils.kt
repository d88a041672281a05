package com.garteza.logistics.utils

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class CommonUtils {
    companion object {
        /** The key of the password hash: the application id. */
        private const val HMAC_KEY = "com.garteza.logistics"

        /**
         * HMAC-MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits. Passwords are sent
         * only in this form.
         */
        fun getHmacMd5Str(str: CharSequence): String {
            val mac = Mac.getInstance("HmacMD5")
            mac.init(SecretKeySpec(HMAC_KEY.toByteArray(Charsets.UTF_8), "HmacMD5"))
            return mac.doFinal(str.toString().toByteArray(Charsets.UTF_8)).joinToString("") { String.format("%02x", it) }
        }
    }
}
