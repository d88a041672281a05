/*
 * Button-like row inflated from view_img_btn; callers set the row background, the background of
 * its img child and the text of txt, where null text shows as empty.
 */
package com.garteza.logistics.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.garteza.logistics.R
import kotlinx.android.synthetic.main.view_img_btn.view.*

class ImgBtnView @JvmOverloads constructor(context: Context) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_img_btn, this)
    }

    fun setBtnBg(imgRes: Int) {
        this.setBackgroundResource(imgRes)
    }

    fun setBtnImg(imgRes: Int) {
        img.setBackgroundResource(imgRes)
    }

    fun btnBtnTxt(str: String?) {
        txt.text = str ?: ""
    }

}
