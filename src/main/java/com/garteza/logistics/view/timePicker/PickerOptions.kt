package com.garteza.logistics.view.timePicker

import com.garteza.logistics.view.timePicker.listener.OnTimeSelectChangeListener
import java.util.Calendar

/**
 * How a TimePickerView looks and what it picks: type switches the year, month, day, hour,
 * minute and second wheels on or off; date is shown first, within startDate..endDate.
 * buildType names the kind of picker (2: time).
 */
class PickerOptions(val buildType: Int) {

    var type = booleanArrayOf(true, true, true, false, false, false)
    var itemsVisibleCount = 7
    var textColorCenter = 0xFF2A2A2A.toInt()
    var dividerColor = 0xFFD5D5D5.toInt()
    var lineSpacingMultiplier = 1.6f
    var textSizeContent = 18
    var bgColorWheel = 0xFFFFFFFF.toInt()
    var timeSelectChangeListener: OnTimeSelectChangeListener? = null
    var startDate: Calendar? = null
    var endDate: Calendar? = null
    var date: Calendar? = null
}
