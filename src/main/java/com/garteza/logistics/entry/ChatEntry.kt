/*
 * Holds one chat message for a multi-item list adapter, which reads getItemType to choose the row
 * layout, so the type code decides how the message is shown.
 */
package com.garteza.logistics.entry

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ChatEntry(
    val msgDate:String?=null,
    val type: Int?=null,
    val msg: String?=null,
    val name:String?=null,
    val headerImg:String?=null,
    val fileSize:String?=null
) : MultiItemEntity {
    /**
     * A null type falls back to Type_Sender_Msg (1), so an entry built without a type shows as
     * sender text.
     */
    override fun getItemType(): Int {
        return type?:Type_Sender_Msg
    }

    companion object{
        //发送方文字
        const val Type_Sender_Msg = 1
        //接收方文字
        const val Type_Receive_Msg = 2
        //发送方图片
        const val Type_Sender_Img = 3
        //接收方图片
        const val Type_Receive_Img = 5
        //接收方文件
        const val Type_Receive_File = 4
        //发送方文件
        const val Type_Sender_File = 6
        //处理消息
        const val Type_Msg_Handle = 7
    }


}
