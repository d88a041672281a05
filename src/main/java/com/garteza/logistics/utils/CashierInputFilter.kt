package com.garteza.logistics.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets through only a money amount: digits with at most one decimal point and two decimals.
 */
class CashierInputFilter : InputFilter {

    private val money = Regex("\\d*(\\.\\d{0,2})?")

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        // null keeps the input as typed; "" drops it.
        return if (money.matches(result)) null else ""
    }
}
