/*
 * Wraps one borderless single-line AppCompatEditText and copies the view's hint and inputType onto
 * it. It exposes the field's text and turns text changes into two callbacks that take no
 * arguments.
 */
package com.garteza.logistics.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.garteza.logistics.ui.listener.MyTextWatcher

/**
 * An input whose text is read as a String, with callbacks before and after each change.
 * android:hint and android:inputType set on the view pass to its EditText.
 */
class EditCommonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val editText = AppCompatEditText(context)

    init {
        // Values come back in the array's order: index 0 is hint, index 1 is inputType.
        val typedArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.hint, android.R.attr.inputType))
        editText.hint = typedArray.getText(0)
        // Without android:inputType, the field takes decimal numbers.
        editText.inputType = typedArray.getInt(1, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        typedArray.recycle()
        // No background, so the EditText draws no underline of its own.
        editText.background = null
        editText.isSingleLine = true
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    val text: String
        get() = editText.text.toString()

    /**
     * Each call adds another watcher, and none is ever removed. The callbacks receive no text, so
     * they read it through text themselves.
     */
    fun addTextChangedListener(after: () -> Unit, before: () -> Unit) {
        editText.addTextChangedListener(object : MyTextWatcher() {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, afterCount: Int) {
                before.invoke()
            }

            override fun afterTextChanged(s: Editable) {
                after.invoke()
            }
        })
    }
}
