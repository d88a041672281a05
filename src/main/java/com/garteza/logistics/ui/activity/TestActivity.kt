/*
 * Screen whose only work is calling setUploadFailStyle on the img view from its layout when data
 * is initialised.
 */
package com.garteza.logistics.ui.activity

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity

import kotlinx.android.synthetic.main.activity_test.*

class TestActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_test
    }

    override fun initData() {
        img.setUploadFailStyle()
    }

    override fun initView() {

    }
}
