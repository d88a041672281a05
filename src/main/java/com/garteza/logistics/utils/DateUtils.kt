/*
 * Turns epoch milliseconds into display text and parses display text back into milliseconds.
 * getDateToString compares the given time's year and day of year with the current clock. It
 * prefixes "今天" or "昨天" to the HH:mm time when the day is the current day or the day before, and
 * falls back to a full "yyyy-MM-dd HH:mm" string otherwise. dateFormatLong reads that same full
 * pattern back and returns 0 when parsing fails.
 */
package com.garteza.logistics.utils

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class DateUtils {
    companion object {
        fun getDateToString(milSecond: Long?): String {
            var result = ""
            if (milSecond == null)
                return result
            val date = Date(milSecond)
            // "D" yields the day of the year (1 to 366), so two days compare as plain integers
            // within one year.
            val dbY = SimpleDateFormat("yyyy").format(date).toInt()
            // 一年中的第几天
            val dbDay = SimpleDateFormat("D").format(date).toInt()

            val curDate = Date(System.currentTimeMillis())
            val curY = SimpleDateFormat("yyyy").format(curDate).toInt()
            val curDay = SimpleDateFormat("D").format(curDate).toInt()

            // The prior-year case only applies on day 1 of the current year, when the stored day
            // must be the last day of the previous year. For example, day 365 of a non-leap year
            // followed by day 1 counts as "昨天".
            if (curY - dbY == 1) {

                if (curDay == 1) {
                    //判断是否为闰年
                    val totalDays = if (dbY % 400 == 0 || dbY % 4 == 0 && dbY % 100 != 0)
                        // A year divisible by 400, or by 4 but not by 100, has 366 days.
                        366
                    else 365
                    if (dbDay == totalDays)
                        result = "昨天"
                }
            } else if (curY == dbY) {
                if (curDay - dbDay == 1)
                    result = "昨天"
                // A stored time later in the current day, or any past day, still gives 0 or 1
                // here. A future day gives a negative difference and falls through to the full
                // format.
                if (curDay - dbDay == 0)
                    result = "今天"
            }

            // An empty result means no relative label applied, so the full date and time are
            // shown.
            return if (TextUtils.isEmpty(result))
                SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)
            else result + " " + SimpleDateFormat("HH:mm").format(date)
        }

        //字符串转时间戳，解析失败返回0
        fun dateFormatLong(time: String?): Long {
            var d: SimpleDateFormat
            var date: Date
            // Stays 0 when the string does not match "yyyy-MM-dd HH:mm", because the catch only
            // logs.
            var times = 0L
            try {
                d = SimpleDateFormat("yyyy-MM-dd HH:mm")
                date = d.parse(time)
                times = date.time
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return times
        }
    }
}
