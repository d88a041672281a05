/*
 * Binds message rows: the sender name, or 未知 when it is null, a formatted send time, the message
 * text and a circular avatar loaded through GlideUtils; tvTitle is set to an empty string on each
 * bind.
 */
package com.garteza.logistics.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.entry.MsgList
import com.garteza.logistics.utils.GlideUtils
import com.garteza.logistics.utils.StrUtils

class MsgAdapter(layoutResId: Int = R.layout.item_msg_list, data: MutableList<MsgList>) :
    BaseQuickAdapter<MsgList, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MsgList) {
        helper.setText(R.id.tvMsgTitle, item.sendName ?: "未知")
            .setText(R.id.tvMsgTime, StrUtils.formatDetailTime(item.createTime))
            .setText(R.id.tvTitle, "")
            .setText(R.id.tvMsgContent, item.message)
        val ivAvatar = helper.getView<ImageView>(R.id.ivAvatar)
        GlideUtils.loadCircleImg(mContext, item.avatar, ivAvatar)
    }
}
