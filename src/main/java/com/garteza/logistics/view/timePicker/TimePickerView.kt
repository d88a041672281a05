/*
 * Builds one WheelView per enabled field, in year-to-second order, all showing the Calendar
 * current. When a wheel settles, onWheelSelected rebuilds a date from all the wheels. setDate then
 * clamps it into startDate..endDate and rebuilds each wheel's range, adapter and position, so a
 * change to a higher wheel can narrow or widen the lower ones. initView must run first, because it
 * sets options.
 */
package com.garteza.logistics.view.timePicker

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import java.util.Calendar

/**
 * Wheels for the year, month, day, hour, minute and second that PickerOptions.type switches on.
 * Each wheel offers only the values that keep the date within startDate..endDate; a settled
 * wheel tells timeSelectChangeListener the new date.
 */
class TimePickerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val labels = arrayOf("年", "月", "日", "时", "分", "秒")

    private lateinit var options: PickerOptions
    private val wheels = mutableListOf<Pair<Int, WheelView>>()
    /**
     * Holds the range each wheel's adapter was last built with; the range's first plus the item
     * index gives the field's Calendar value.
     */
    private val ranges = mutableMapOf<Int, IntRange>()
    private var current: Calendar = Calendar.getInstance()
    private var updating = false

    private inner class NumberAdapter(private val range: IntRange, private val field: Int, private val label: String) :
        WheelAdapter<String> {
        override fun getItemsCount(): Int = range.count()

        override fun getItem(index: Int): String {
            // Calendar months run 0..11, so each month is shown one higher: value 0 appears as 01.
            val value = range.first + index + if (field == Calendar.MONTH) 1 else 0
            return String.format("%02d", value) + label
        }

        override fun indexOf(o: String?): Int = (0 until getItemsCount()).firstOrNull { getItem(it) == o } ?: -1
    }

    fun initView(options: PickerOptions) {
        this.options = options
        removeAllViews()
        wheels.clear()
        setBackgroundColor(options.bgColorWheel)
        fields.forEachIndexed { i, field ->
            if (!options.type[i]) return@forEachIndexed
            val wheel = WheelView(context).apply {
                setCyclic(false)
                setItemsVisibleCount(options.itemsVisibleCount)
                setTextColorCenter(options.textColorCenter)
                setDividerColor(options.dividerColor)
                setLineSpacingMultiplier(options.lineSpacingMultiplier)
                setTextSize(options.textSizeContent.toFloat())
                setOnItemSelectedListener { onWheelSelected() }
            }
            addView(wheel, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            wheels.add(field to wheel)
        }
        setDate(options.date ?: Calendar.getInstance())
    }

    /** Lower-order fields (month, day, …) are bounded by start and end only while every higher one equals theirs. */
    private fun range(field: Int, date: Calendar): IntRange {
        val higher = fields.takeWhile { it != field }
        // Year has no higher field, so a set start or end always bounds it. E.g. with start
        // 2023-03-15 and a date in May 2023, the month wheel starts at March, but the day wheel
        // starts at the month's actual minimum because May differs from March.
        val start = options.startDate?.takeIf { s -> higher.all { date.get(it) == s.get(it) } }
        val end = options.endDate?.takeIf { e -> higher.all { date.get(it) == e.get(it) } }
        val min = start?.get(field) ?: if (field == Calendar.YEAR) 1900 else date.getActualMinimum(field)
        val max = end?.get(field) ?: if (field == Calendar.YEAR) 2100 else date.getActualMaximum(field)
        return min..max
    }

    private fun setDate(date: Calendar) {
        val cal = date.clone() as Calendar
        // Clamping first keeps cal's values inside the parts of each range that range() takes from
        // startDate or endDate.
        options.startDate?.let { if (cal.before(it)) cal.timeInMillis = it.timeInMillis }
        options.endDate?.let { if (cal.after(it)) cal.timeInMillis = it.timeInMillis }
        current = cal
        // updating makes onWheelSelected ignore any selection callback raised while the adapters
        // and positions are rewritten here.
        updating = true
        wheels.forEach { (field, wheel) ->
            val range = range(field, cal)
            ranges[field] = range
            wheel.adapter = NumberAdapter(range, field, labels[fields.indexOf(field)])
            wheel.currentItem = cal.get(field) - range.first
        }
        updating = false
    }

    private fun onWheelSelected() {
        if (updating) return
        val values = wheels.associate { (field, wheel) -> field to ranges.getValue(field).first + wheel.currentItem }
        val cal = current.clone() as Calendar
        // The day is set to 1 before year and month change, so a 31st cannot roll a shorter month
        // over. The day is then restored, capped at the new month's length: 31 with February 2023
        // becomes 28.
        cal.set(Calendar.DAY_OF_MONTH, 1)
        values[Calendar.YEAR]?.let { cal.set(Calendar.YEAR, it) }
        values[Calendar.MONTH]?.let { cal.set(Calendar.MONTH, it) }
        // With no day wheel, the current day is kept.
        val day = values[Calendar.DAY_OF_MONTH] ?: current.get(Calendar.DAY_OF_MONTH)
        cal.set(Calendar.DAY_OF_MONTH, minOf(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)))
        for (field in intArrayOf(Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)) {
            values[field]?.let { cal.set(field, it) }
        }
        setDate(cal)
        // Reports current, the date after setDate's clamping, not the raw wheel values.
        options.timeSelectChangeListener?.onTimeSelectChanged(current.time)
    }
}
