/*
 * Inflates a layout holding two buttons, btnFirst and btnSecond, into this LinearLayout. It
 * exposes setters for each button's text, text color and background resource, plus click
 * callbacks.
 */
package com.garteza.logistics.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.garteza.logistics.R
import kotlinx.android.synthetic.main.view_chat_pay_button.view.*

class ChatPayBtnView(context: Context) : LinearLayout(context) {

    // The inflated layout is attached to this view, so the synthetic accessors find btnFirst and
    // btnSecond.
    init {
        LayoutInflater.from(context).inflate(R.layout.view_chat_pay_button, this)
    }

    fun setFirstBtnStyle(txt: String, txtColor: Int, btnBg: Int) {
        btnFirst.text = txt
        btnFirst.setTextColor(txtColor)
        btnFirst.setBackgroundResource(btnBg)
    }

    fun setSecondBtnStyle(txt: String, txtColor: Int, btnBg: Int) {
        btnSecond.text = txt
        btnSecond.setTextColor(txtColor)
        btnSecond.setBackgroundResource(btnBg)
    }

    // Each call replaces the previous listener on btnFirst, so only the latest callback runs.
    fun setFirstBtnClick(oneBtnClick: () -> Unit) {
        btnFirst.setOnClickListener { oneBtnClick() }
    }

    fun setSecondBtnClick(secondBtnClick: () -> Unit) {
        btnSecond.setOnClickListener { secondBtnClick() }
    }

}
