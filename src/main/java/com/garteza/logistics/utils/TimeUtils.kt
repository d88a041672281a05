/*
 * Formats a Calendar's date as year-month-day text, using the default time zone and locale.
 */
package com.garteza.logistics.utils

import java.text.SimpleDateFormat
import java.util.Calendar

class TimeUtils {

    companion object {

        /**
         * calendar转标准时间格式
         */
        fun calendarFormatTime(calendar: Calendar): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(calendar.time)
        }
    }

}
