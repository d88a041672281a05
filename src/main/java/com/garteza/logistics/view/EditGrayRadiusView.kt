/*
 * EditText styled in code as a grey rounded field whose input CashierInputFilter limits to a money
 * amount. It has helpers to clear, read and set the amount.
 */
package com.garteza.logistics.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText
import com.garteza.logistics.utils.CashierInputFilter
import com.garteza.logistics.utils.ViewUtils
import java.math.BigDecimal

/**
 * A grey rounded money input (digits and at most two decimals).
 */
class EditGrayRadiusView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    init {
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#F5F5F5"))
            cornerRadius = ViewUtils.dp2px(context, 4f).toFloat()
        }
        gravity = Gravity.CENTER
        isSingleLine = true
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        // Replaces the whole filter array, so filters set in XML, such as maxLength, no longer
        // apply.
        filters = arrayOf(CashierInputFilter())
    }

    fun clearEditTxt() {
        setText("")
    }

    fun getMoneyText(): String = text.toString().trim()

    fun setMoneyText(money: BigDecimal?) {
        // toPlainString avoids exponent form, so 1E+3 shows as 1000; null clears the field.
        setText(money?.toPlainString() ?: "")
    }
}
