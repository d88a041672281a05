/*
 * A bottom-anchored dialog offers the phone number and, if there is one, the email as two choices.
 * Tapping a choice passes its value to a callback, records which one was picked and closes the
 * dialog. The constructor fills both rows (the email row greyed out when there is no email) and
 * wires the exit button. setOnItemClick must be called afterwards, or the rows ignore taps. The
 * pick is kept in isPhoneState, which callers can preset and read back.
 */
package com.garteza.logistics.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.garteza.logistics.R

/**
 *@packageName com.garteza.logistics.view
 *customer 修改默认电话popUp
 */
class SelectPhoneDialogView(context: Context, private val phone: String, private val email: String?) : Dialog(context, R.style.bottomDialog) {

    /**
     * Label text built by setEmailState; nothing else reads it.
     */
    private var emailRes: String? = null
    init {

        setContentView(R.layout.view_popupwindow_phone)
        findViewById<TextView>(R.id.tvPhone).apply { text = "手机号 ${phone}" }
        setEmailState()
        findViewById<TextView>(R.id.tvExit).apply {
            setOnClickListener {
                dismiss()
            }
        }
    }

    private fun setEmailState() {
        // A null or empty email shows the "not bound" text in grey; any other value shows the
        // address in the logo colour.
        if (email != null && email.isNotEmpty()) {
            emailRes = "邮箱 $email"
            findViewById<TextView>(R.id.tvEmail).apply {
                setTextColor(context.resources.getColor(R.color.logo_color))
            }
        } else {
            emailRes = "邮箱未绑定"
            findViewById<TextView>(R.id.tvEmail).apply {
                setTextColor(context.resources.getColor(R.color.txt_gray))
            }
        }
        findViewById<TextView>(R.id.tvEmail).apply {
            text = emailRes
        }
    }

    /**
     * Starts true and changes only on a row tap or setSelectPhoneState; closing through exit or an
     * outside touch leaves it as it was.
     */
    private var isPhoneState = true  //用于判断当前选择的是哪个

    fun setOnItemClick(click: (String) -> Unit) {
        val views = arrayOf(findViewById<TextView>(R.id.tvPhone), findViewById<TextView>(R.id.tvEmail))
        (0..1).forEach { pos ->
            views[pos].apply {
                setOnClickListener {
                    // Tapping the email row when the email is null or empty does nothing and the
                    // dialog stays open, while the phone row always fires and dismisses.
                    if (pos == 1 && !email.isNullOrEmpty()) {
                        isPhoneState = false
                        click(email)
                        dismiss()
                    } else if (pos == 0) {
                        isPhoneState = true
                        click(phone)
                        dismiss()
                    }
                }
            }
        }
    }

    fun getSelectPhoneState() = isPhoneState

    fun setSelectPhoneState(isPhone: Boolean) {
        isPhoneState = isPhone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.AnimBottom)
        // The attributes are edited and assigned back so the full-width, wrap-height size takes
        // effect.
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }
}
