/*
 * Wraps a phone-number field with a country-code label and an underline whose color follows focus:
 * the logo color while focused, the stored normal color otherwise. Callers can change that normal
 * color, learn whether any text is entered, read the number and the code without its plus sign,
 * react to taps on the code area and hide the keyboard.
 */
package com.garteza.logistics.view

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import com.garteza.logistics.R
import com.garteza.logistics.ui.listener.MyTextWatcher
import com.garteza.logistics.utils.RegularUtils
import kotlinx.android.synthetic.main.view_phone_edit.view.*

class PhoneEditView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    // Holds a color resource id, not a color value, because it is passed to setBackgroundResource;
    // the focus listener reads it each time focus is lost.
    private var lineNormalColor: Int

    init {
        LayoutInflater.from(context).inflate(R.layout.view_phone_edit, this)
        lineNormalColor = R.color.txt_gray
        etPhoneView.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (p1) {
                    line.setBackgroundResource(R.color.logo_color)
                } else {
                    line.setBackgroundResource(lineNormalColor)
                }
            }
        })
    }

    fun setLineNoramlColor(color: Int) {
        lineNormalColor = color
        // While the field has focus the logo color stays, and the new color shows only once focus
        // leaves.
        if (!etPhoneView.isFocused) {
            line.setBackgroundResource(color)
        }
    }

    // Each call adds another watcher, so earlier callbacks keep firing too.
    fun setOnPhoneMatchListener(click: (Boolean) -> Unit) {
        etPhoneView.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(p0: Editable) {
                // Reports true for any non-empty text, for example "1", without checking the
                // number format; isMatchPhone does that check.
                click.invoke(p0.length > 0)
            }
        })

    }

    fun setEditText(str:String){
        etPhoneView.setText(str)
    }

    fun setCodeClick(click: (String) -> Unit) {
        // The code text is read once, here, so a later setCodeTxt does not change the value passed
        // to the callback.
        val str = tvCode.text.toString()
        llCode.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                click.invoke(str)
            }
        })
    }

    fun isMatchPhone():Boolean{
        return RegularUtils.matchPhone(etPhoneView.text.toString())
    }

    fun setCodeTxt(code: String?) {
        // A null code falls back to "+86".
        tvCode.text = code ?: "+86"

    }

    private fun setHintTxtSize(str: String?) {
        str?.let { it ->
            val ss = SpannableString(str)
            // Sets the hint to 13 dip across the whole string; a null string leaves the hint
            // unchanged.
            ss.setSpan(AbsoluteSizeSpan(13, true), 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etPhoneView.hint = SpannedString(ss)
        }
    }

    fun getCountryCode(): String {
        // Strips every plus sign, so "+86" is returned as "86".
        return tvCode.text.toString().replace("+", "")
    }

    fun getEditTxt(): String {
        return etPhoneView.text.toString()
    }

    fun closeKeyBord(mContext: Context) {
        val imm = mContext!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the field's window token, so the keyboard is hidden for the window that holds this
        // field.
        imm.hideSoftInputFromWindow(etPhoneView.windowToken, 0)
    }


}
