/*
 * Collects string formatting helpers for phones, dates, numbers, file sizes and tags, plus a
 * password strength score. It also keeps session data in preference-backed properties. The login
 * cookie, user info, deal detail and chat account are stored as strings through Preference
 * delegates: objects are serialized to JSON with Gson on save and parsed back on read. Reads made
 * before any save return the defaults, so the JSON readers parse "{}" into an object whose fields
 * keep their default values.
 */
package com.garteza.logistics.utils

import com.google.gson.Gson
import com.garteza.logistics.entry.net.DealDetailEntry
import com.garteza.logistics.entry.net.ImInfo
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.entry.net.YsCfgTag
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

class StrUtils {

    companion object {

        /**
         * 手机号加密显示
         */
        fun formatPhone(phone: String?): String {
            // Keeps the first three and last four characters, e.g. "13812345678" becomes
            // "138****5678"; strings shorter than 11 characters are returned unchanged.
            return if (phone == null) {
                ""
            } else if (phone.length < 11) {
                phone
            } else {
                val start = phone.substring(0, 3)
                val end = phone.substring(phone.length - 4, phone.length)
                start + "****" + end
            }
        }

        /**
         * Each key's default also fixes its stored type: String for all keys except
         * saveHxHasLogin, which is Boolean.
         */
        private var cookie by Preference("cookie", "")
        private var userInfoCookie by Preference("userInfoCookie", "{}")
        private var saveMsgNum by Preference("saveMsgNum", "0")
        private var save_deal_detail by Preference("save_deal_detail", "{}")
        private var saveHxAccount by Preference("saveHxAccount", "{}")
        private var saveHxHasLogin by Preference("saveHxHasLogin", false)

        /**
         * 获取cookie
         */
        private fun getCookieToken(): String {
            return cookie
        }

        fun getToken(): String {
            var token = ""
            getCookieToken().run {
                // Takes the text between the first '=' and the next ';', e.g. "token=abc;path=/"
                // gives "abc"; a cookie lacking either sign yields an empty token.
                if (this.isNotEmpty() && this.contains("=") && this.contains(";")) {
                    token = this.split("=")[1].split(";")[0]
                }
            }
            return token
        }

        fun clearToken() {
            cookie = ""
        }

        fun saveUserInfoCookie(userInfoEntry: UserInfoEntry?) {
            // A null entry leaves the previously saved user info in place.
            if (userInfoEntry == null) {
                return
            }
            userInfoCookie = Gson().toJson(userInfoEntry)
        }

        fun readUserInfoCookie(): UserInfoEntry {
            return Gson().fromJson(userInfoCookie, UserInfoEntry::class.java)
        }

        fun saveMsgNumCookie(msgNum: String) {
            saveMsgNum = msgNum
        }

        fun readMsgNumCookie(): String {
            return saveMsgNum
        }

        fun saveDealDetailCookie(dealDetailEntry: DealDetailEntry) {
            save_deal_detail = Gson().toJson(dealDetailEntry)
        }

        fun readDealDetailCookie(): DealDetailEntry {
            return Gson().fromJson(save_deal_detail, DealDetailEntry::class.java)
        }

        fun saveHxAccountCookie(mImInfo: ImInfo) {
            saveHxAccount = Gson().toJson(mImInfo)
        }

        fun saveHxHasLogin(hasLogin: Boolean) {
            saveHxHasLogin = hasLogin
        }

        fun getHxHasLogin(): Boolean {
            return saveHxHasLogin
        }

        fun readHxAccountCookie(): ImInfo? {
            return Gson().fromJson(saveHxAccount, ImInfo::class.java)
        }

        /**
         * 拼接国旗图片完整路径
         */
        fun formatImgPath(country: String?, countryCode: String?): String {
            // Substitutes "country_countryCode" for the asterisk in the URL template; a null
            // argument appears as the text "null".
            return "http://cdn.example/image/*.gif".replace("*", "${country}_$countryCode")
        }

        /**
         * 格式化显示时间
         */
        fun formatTime(time: Long?): String {
            if (time == null) {
                return "数据异常"
            }
            // Formats in the device's default time zone and locale.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val date = Date(time)
            return sdf.format(date)
        }

        /**
         * 交易详情格式化显示时间
         */
        fun formatDetailTime(time: Long?): String {
            if (time == null) {
                return "--"
            }
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = Date(time)
            return sdf.format(date)
        }

        /**
         * 判断是否是今年
         */
        fun timeIsThisYear(time: Long?): Boolean {
            if (time == null) {
                return false
            }
            // Compares only the four-digit year strings, both taken in the default time zone.
            val sdf = SimpleDateFormat("yyyy")
            val nowDate = sdf.format(Date())
            val curDate = sdf.format(Date(time))
            return nowDate == curDate
        }

        /**
         * 拼接标签
         */
        fun formatTagName(tagList: List<YsCfgTag>?): String {
            var tagStr = ""
            if (tagList.isNullOrEmpty()) {
                return tagStr
            }
            tagList.forEach {
                tagStr = tagStr + it.tagName + "、"
            }
            // Drops the trailing "、" added after the last tag, so ["A", "B"] gives "A、B".
            return tagStr.substring(0, tagStr.length - 1)
        }

        /**
         * double转str，去除末尾的0
         */
        fun convertDoubleToString(d: Double?): String {
            return if (d == null) {
                "0"
            } else {
                // Going through the decimal string avoids binary noise: 1.50 gives "1.5" and 100.0
                // gives "100", since toPlainString avoids the 1E+2 form.
                BigDecimal(d.toString()).stripTrailingZeros().toPlainString()
            }
        }

        /**
         * int转str
         */
        fun convertIntToString(d: Int?): String {
            return if (d == null) {
                "0"
            } else {
                "$d"
            }
        }

        /**
         * 返回单位为B/KB/MB/GB的结果
         */
        fun getNetFileSizeDescription(size: Long): String {
            val bytes = StringBuffer()
            // One decimal place is always shown above the byte range, e.g. 1536 gives "1.5KB" and
            // exactly 1024 gives "1.0KB".
            val format = DecimalFormat("###.0")
            when {
                size >= 1024 * 1024 * 1024 -> {
                    val gb = size.toDouble() / (1024 * 1024 * 1024)
                    bytes.append(format.format(gb)).append("GB")
                }
                size >= 1024 * 1024 -> {
                    val mb = size.toDouble() / (1024 * 1024)
                    bytes.append(format.format(mb)).append("MB")
                }
                size >= 1024 -> {
                    val kb = size.toDouble() / (1024)
                    bytes.append(format.format(kb)).append("KB")
                }
                size < 1024 -> {
                    // Zero and negative sizes both print as "0B".
                    if (size <= 0) {
                        bytes.append("0B")
                    } else {
                        bytes.append(size.toInt()).append("B")
                    }
                }
            }
            return bytes.toString()
        }

        /**
         * Scores 0 to 2. A password under eight characters gives 0; otherwise there is one point
         * each for letters, digits and printable ASCII symbols, minus one. For example, "abc12345"
         * scores 1 and "abc123!@" scores 2.
         */
        fun getPwdStrength(pwd: String): Int {
            var len = 0
            if (pwd.length < 8) {
                return len
            }
            if (matchPwdStrength(pwd, "([a-zA-Z])+")) {
                len++
            }
            if (matchPwdStrength(pwd, "([0-9])+")) {
                len++
            }
            // The lookahead limits the match to a printable ASCII character, so only
            // non-alphanumeric ones from '!' to '~' count; spaces and non-ASCII characters do not.
            if (matchPwdStrength(pwd, "(?=[\\x21-\\x7e]+)[^A-Za-z0-9]")) {
                len++
            }
            if (len > 0) {
                len -= 1
            }
            return len
        }

        /**
         * 正则校验，判断密码中是否含有该类字符
         */
        private fun matchPwdStrength(str: String, regular: String): Boolean {
            val regex = Regex(regular)
            // containsMatchIn looks for the character class anywhere in the string rather than
            // requiring a whole-string match.
            return regex.containsMatchIn(str)
        }
    }
}
