package com.garteza.logistics.view.timePicker.listener

import java.util.Date

/**
 * Told the date each time a wheel of the time picker settles.
 */
fun interface OnTimeSelectChangeListener {
    fun onTimeSelectChanged(date: Date)
}
