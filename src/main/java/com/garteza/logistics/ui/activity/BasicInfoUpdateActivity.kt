/*
 * Lets the user edit one text value that the caller passes in with a title, and hands the edited
 * text back. initData reads the title and original content from the intent, then sets up the
 * toolbar before the edit field, so the confirm button starts disabled. A text watcher enables
 * that button only while the text is non-empty and differs from the original. Pressing the button
 * returns the text as a result with code 101 and closes the page.
 */
package com.garteza.logistics.ui.activity

import android.text.Editable
import android.text.TextWatcher

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity

import kotlinx.android.synthetic.main.activity_basic_info_update.*

import org.jetbrains.anko.intentFor

/**
 * 基本信息修改页面通用
 * 通过传入标题确定改变
 */
class BasicInfoUpdateActivity : BaseActivity() {

    /**
     * Holds the original value, which the watcher compares against. It is an empty string when the
     * intent has no "content" extra.
     */
    private var content = ""

    override fun layoutId(): Int = R.layout.activity_basic_info_update

    override fun initData() {
        val title = intent.getStringExtra("title") ?: ""
        content = intent.getStringExtra("content") ?: ""
        initToolBarView(title)
        initEditView(title, content)
    }

    override fun initView() {

    }

    private fun initEditView(title: String, content: String) {
        // With no original value, the field stays blank and shows a hint built from the title; for
        // example, the title "Phone" gives the hint "请输入Phone".
        if (content.isEmpty()) etInfo.hint = "请输入$title"
        else etInfo.setText(content)
        etInfo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field, or typing the original text back, disables the button again.
                // The inner checks only write the flag when its state actually changes.
                if (s.toString().isNotEmpty() && s.toString() != content) {
                    if (!mToolBarView.firstTxtEnable) mToolBarView.firstTxtEnable = true
                } else {
                    if (mToolBarView.firstTxtEnable) mToolBarView.firstTxtEnable = false
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    private fun initToolBarView(title: String) {
        mToolBarView.firstTxtEnable = false
        mToolBarView.setCenterTitle(title)
        mToolBarView.setFirstTxtClick {
            // An empty field sends null as "content" rather than an empty string.
            intentFor<BasicInfoActivity>(
                "content" to if (etInfo.text.isNotEmpty()) etInfo.text.toString() else null
            ).also {
                // The caller has to match result code 101 to pick up the value.
                setResult(101, it)
                onBackPressed()
            }
        }
    }

}
