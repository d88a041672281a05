/*
 * Info block showing a contact's name, phone, postcode and warehouse address, plus a
 * pickup-support line whose arrow, colour and text all follow one boolean.
 */
package com.garteza.logistics.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.garteza.logistics.R
import kotlinx.android.synthetic.main.view_lanhuo_info_block.view.*

class LanHuoInfoBlockView : LinearLayout {
    constructor(context: Context) : super(context) {
        LayoutInflater.from(this.context).inflate(R.layout.view_lanhuo_info_block, this)
    }

    constructor(
            context: Context,
            attr: AttributeSet
    ) : super(context, attr) {
        LayoutInflater.from(this.context).inflate(R.layout.view_lanhuo_info_block, this)
    }

    fun setLanHuoInfo(name: String?,
                      tel: String?,
                      postCode: String?,
                      address: String?,
                      tranMode: String?) {
        // Null fields show the placeholder "空" rather than blank text.
        mName.setInfo(name ?: "空")
        mTel.setInfo(tel ?: "空")
        mPostCode.setInfo(postCode ?: "空")
        if (tranMode == "送货入仓") {
            mAddr.setTitle("仓库地址：")
        } else {
            mAddr.setTitle("仓库地址：")
        }
        mAddr.setInfo(address ?: "空")
    }

    fun setCanLanHuo(isCanLanHuo: Boolean) {
        if (isCanLanHuo) {
            imgRight.visibility = View.VISIBLE
            mTvGoCust.setTextColor(resources.getColor(R.color.chat_green_txt))
        } else {
            // GONE also drops the arrow's layout space, so the row reflows when pickup is
            // unsupported.
            imgRight.visibility = View.GONE
            mTvGoCust.setTextColor(resources.getColor(R.color.main_msg_color))
        }
        // The label reads 支持上门揽货 when true and 不支持上门揽货 when false, matching the green or message
        // colour chosen above.
        mTvGoCust.text = if (isCanLanHuo) "支持上门揽货" else "不支持上门揽货"
    }
}
