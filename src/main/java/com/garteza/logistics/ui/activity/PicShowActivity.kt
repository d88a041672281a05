/*
 * Shows a fixed picture layout that takes no intent data and closes through the back-press path
 * when imgClose is tapped.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import kotlinx.android.synthetic.main.activity_pic_show.*

class PicShowActivity : BaseActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_pic_show
    }

    override fun initData() {

    }

    override fun initView() {

        imgClose.setOnClickListener {
            onBackPressed()
        }
    }
}
