/*
 * A drop-down filter that lets the user pick a date range through two text fields and one embedded
 * wheel picker. Each field shows either a yyyy-MM-dd date or placeholder text. Tapping a field
 * makes it the picker's target, loads its date (or the default of one month ago) into the shared
 * mTimeOptions, and re-initializes the picker. Wheel changes are then written back into whichever
 * field is the target. The confirm handler installed by setBtnClick turns placeholder text into
 * null, stores both values for getSelectTime, reports them and dismisses.
 */
package com.garteza.logistics.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.view.timePicker.PickerOptions
import com.garteza.logistics.view.timePicker.TimePickerView
import com.garteza.logistics.view.timePicker.listener.OnTimeSelectChangeListener
import com.lxj.xpopup.impl.PartShadowPopupView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@SuppressLint("ViewConstructor")
class MoneyTimePopupView(context: Context) : PartShadowPopupView(context) {


    /**
     * Updated only by the confirm handler and cleared by reset, so getSelectTime reflects the last
     * confirmed or reset state, not what the fields show.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Read by the picker's change listener to decide which field receives the scrolled date.
     */
    private var isStartTimeClick = false
    private var hasCondition = false//是否选择了条件

    override fun onCreate() {
        super.onCreate()

        initPickerViewOption()

        findViewById<TextView>(R.id.tvStartTime).setOnClickListener {
            isStartTimeClick = true
            hasCondition = true
            // A field still showing placeholder text is filled with the default date, so
            // confirming without scrolling still yields a date.
            if (getTxtTimeValue(findViewById(R.id.tvStartTime)) == null) {
                findViewById<TextView>(R.id.tvStartTime).text = formatTime(getStartTime())
                mTimeOptions.date = getStartTime()
            } else {
                // The field's own text is parsed back, so reopening the picker resumes at the date
                // shown; unparseable text falls back to one month ago.
                mTimeOptions.date = timeStr2Calendar(findViewById<TextView>(R.id.tvStartTime).text.toString().trim())
            }

            // mTimeOptions is shared by both fields, so its date must be set before initView, or
            // the wheel would keep the other field's position.
            findViewById<TimePickerView>(R.id.mTimePickerView).initView(mTimeOptions)

            setTxtViewStyle(true, findViewById<TextView>(R.id.tvStartTime))
            setTxtViewStyle(false, findViewById<TextView>(R.id.tvEndTime))
            findViewById<View>(R.id.line).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvStartTime).isSelected = true
            findViewById<TextView>(R.id.tvEndTime).isSelected = false
            findViewById<TimePickerView>(R.id.mTimePickerView).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvEndTime).setOnClickListener {
            isStartTimeClick = false
            hasCondition = true
            if (getTxtTimeValue(findViewById(R.id.tvEndTime)) == null) {//未设置 设为默认开始时间
                // The same default as the start field, so an untouched range starts and ends on
                // the same day.
                val calendar = getStartTime()
                findViewById<TextView>(R.id.tvEndTime).text = formatTime(calendar)
                mTimeOptions.date = calendar
            } else {
                mTimeOptions.date = timeStr2Calendar(findViewById<TextView>(R.id.tvEndTime).text.toString().trim())
            }

            findViewById<TimePickerView>(R.id.mTimePickerView).initView(mTimeOptions)

            setTxtViewStyle(false, findViewById<TextView>(R.id.tvStartTime))
            setTxtViewStyle(true, findViewById<TextView>(R.id.tvEndTime))
            findViewById<TextView>(R.id.tvStartTime).isSelected = false
            findViewById<View>(R.id.line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEndTime).isSelected = true
            findViewById<TimePickerView>(R.id.mTimePickerView).visibility = View.VISIBLE
        }

        // Reset clears the stored values immediately, so getSelectTime changes even though the
        // sure callback is not invoked.
        findViewById<TextView>(R.id.tvReserve).setOnClickListener {
            hasCondition = false
            reserveTimeView()
            findViewById<TextView>(R.id.tvStartTime).isSelected = false
            findViewById<TextView>(R.id.tvEndTime).isSelected = false
            findViewById<View>(R.id.line).visibility = View.GONE
            findViewById<TimePickerView>(R.id.mTimePickerView).visibility = View.GONE
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_money_time_pop
    }

    /**
     * A null argument shows placeholder text, which getTxtTimeValue reads as unset; the stored
     * startTime and endTime are left untouched.
     */
    fun setParams(startTime: String?, endTime: String?) {
        findViewById<TextView>(R.id.tvStartTime).text = startTime ?: "开始日期"
        findViewById<TextView>(R.id.tvEndTime).text = endTime ?: "结束日期"

    }

    fun setBtnClick(sureClick: (String?, String?) -> Unit) {

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // Placeholder text becomes null, so the callback receives null for any side never
            // chosen.
            this.startTime = getTxtTimeValue(findViewById(R.id.tvStartTime))
            this.endTime = getTxtTimeValue(findViewById(R.id.tvEndTime))
            sureClick.invoke(this.startTime, this.endTime)
            dismiss()
        }
    }

    /**
     * With only a start stored, the label is the start followed by " -". With only an end, it is
     * "- " followed by the end.
     */
    fun getSelectTime(): String {
        return if (startTime == null && endTime == null) {
            "日期"
        } else if (startTime != null && endTime == null) {
            "$startTime -"
        } else if (startTime == null && endTime != null) {
            "- $endTime"
        } else {
            "$startTime - $endTime"
        }
    }

    private fun reserveTimeView() {
        endTime = null
        startTime = null
        findViewById<TextView>(R.id.tvStartTime).text = "开始日期"
        setTxtViewStyle(false, findViewById<TextView>(R.id.tvStartTime))
        findViewById<TextView>(R.id.tvEndTime).text = "结束日期"
        setTxtViewStyle(false, findViewById<TextView>(R.id.tvEndTime))
    }

    private fun getTxtTimeValue(view: TextView): String? {
        val time = view.text.toString()
        // Only the placeholder prefixes mean unset; any other text is returned as-is, without
        // checking that it is a date.
        return if (time.startsWith("开始") || time.startsWith("结束")) {
            null
        } else {
            time
        }
    }

    /**
     * hasTime true gives the highlight colour; false gives the fixed gray used for placeholders.
     */
    private fun setTxtViewStyle(hasTime: Boolean, view: TextView) {
        if (hasTime) {
            view.setTextColor(resources.getColor(R.color.logo_color))
        } else {
            view.setTextColor(Color.parseColor("#8e8e8e"))
        }
    }

    /**
     * 将指定格式的时间字符串转成日历对象
     */
    private fun timeStr2Calendar(time: String?): Calendar {
        if (time == null) {
            return getStartTime()
        }
        return try {
            // The pattern matches formatTime and the listener, so text written by them parses
            // back. SimpleDateFormat is lenient by default, so an out-of-range month such as 13
            // rolls into the next year instead of failing.
            val date = SimpleDateFormat("yyyy-MM-dd").parse(time)
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar
        } catch (e: Exception) {
            getStartTime()
        }
    }


    /**
     * Created on first access, which is initPickerViewOption in onCreate; both click handlers then
     * reuse and change this one instance.
     */
    private val mTimeOptions: PickerOptions by lazy {
        PickerOptions(2)
    }

    ///初始化配置
    private fun initPickerViewOption() {
        mTimeOptions.run {
            type = booleanArrayOf(true, true, true, false, false, false)
            itemsVisibleCount = 3
            textColorCenter = Color.parseColor("#282828")
            dividerColor = resources.getColor(R.color.txt_gray)
            lineSpacingMultiplier = 2.5f
            textSizeContent = 14
            bgColorWheel = Color.TRANSPARENT
            // Keeps the target field's text equal to the wheel's current date on every scroll.
            timeSelectChangeListener = OnTimeSelectChangeListener {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val timeStr = sdf.format(it)
                if (isStartTimeClick) {
                    findViewById<TextView>(R.id.tvStartTime).text = timeStr
                } else {
                    findViewById<TextView>(R.id.tvEndTime).text = timeStr
                }
            }

            // The selectable range runs from one month before now up to now, and the wheel opens
            // at the start of the range.
            endDate = getEndTime()
            startDate = getStartTime()
            date = getStartTime()
        }
        findViewById<TimePickerView>(R.id.mTimePickerView).initView(mTimeOptions)
    }

    private fun formatTime(calendar: Calendar): String {
        return SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
    }

    /**
     * A fresh Calendar is built on each call, so callers may change it without affecting later
     * results.
     */
    private fun getEndTime(): Calendar {
        return Calendar.getInstance()
    }

    private fun getStartTime(): Calendar {
        val calendar = Calendar.getInstance()
        // Calendar clamps the day, so going back one month from the 31st lands on the last day of
        // a shorter month.
        calendar.add(Calendar.MONTH, -1)
        return calendar
    }
}
