/*
 * After sendVerifyCode, a Handler counts down once per second, disabling the button and showing
 * the remaining seconds. resetCounter then re-enables it, restores a label and sets the 120-second
 * start value again.
 */
package com.garteza.logistics.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.Button
import com.garteza.logistics.R

class CountdownButton(mContext: Context, attrSet: AttributeSet) : Button(mContext, attrSet) {

    private val mHandler = Handler()
    private var mCountTime = 120

    /**
     * Each tick shows the current count and then either reposts itself one second later and
     * decrements, or at zero resets; starting from 120, the label goes from 120s down to 0s over
     * 121 ticks.
     */
    private val countDown: Runnable = object : Runnable {
        override fun run() {
            text = mCountTime.toString() + "s "
            isEnabled = false
            if (mCountTime > 0) {
                mHandler.postDelayed(this, 1000)
            } else {
                /*重置时间等*/
                resetCounter()
                return
            }
            mCountTime--
        }
    }

    init {
        //设置按钮背景
        setBackgroundResource(R.drawable.shape_btn_white)
        setTextColor(resources.getColor(R.color.logo_color))
    }

    fun sendVerifyCode() {
        mHandler.postDelayed(countDown, 0)
    }

    fun removeRunnable() {
        mHandler.removeCallbacks(countDown)
    }


    fun resetCounter(vararg text: String) {
        isEnabled = true
        // Only this branch, taken with no argument or an empty first argument, cancels pending
        // ticks; a custom text leaves any queued tick in place.
        if (text.isNullOrEmpty() || "" == (text[0])) {
            setText("获取验证码")
            removeRunnable()
        } else {
            setText(text[0])
        }
        mCountTime = 120
    }
}
