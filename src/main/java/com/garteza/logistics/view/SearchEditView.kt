/*
 * Search input row that exposes its text, forwards each edit to a callback, and adjusts the hint
 * text, hint size and typed text size. Hint sizing wraps the current hint in a span, so a later
 * setHintText replaces it with plain text and drops that size.
 */
package com.garteza.logistics.view

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.garteza.logistics.R
import com.garteza.logistics.ui.listener.MyTextWatcher
import kotlinx.android.synthetic.main.view_edit_search.view.*

/**
 * 右侧带搜索的框
 */
class SearchEditView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_edit_search, this)
    }

    public fun getEditTxt(): String {
        return tvSearch.text.toString()
    }

    fun setOnTextChangeListener(textWatcher: (content: String) -> Unit) {
        tvSearch.addTextChangedListener(object : MyTextWatcher() {
            // Passes the full text after each change, not only the changed part. Every call adds
            // another watcher, so earlier callbacks keep firing.
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                textWatcher(s.toString())
            }
        })
    }

    //dp转向
    fun setHintSize(hintSize: Int) {
        val hint: CharSequence = tvSearch.hint
        val size = SpannableString(hint)
        // The true flag makes hintSize a dip value. The span covers the whole hint, so a
        // four-character hint is spanned from 0 to 4, and it changes only the hint, not typed
        // text.
        val size2 = AbsoluteSizeSpan(hintSize, true)
        size.setSpan(size2, 0, size.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvSearch.hint = SpannedString(size) //有提示文字
    }

    fun setTxtSize(txtSize: Float) {
        tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize)
    }

    public fun setHintText(str: String) {
        tvSearch.hint = str
    }
}
