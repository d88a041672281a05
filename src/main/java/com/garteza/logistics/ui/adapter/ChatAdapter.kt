/*
 * Binds chat entries into a RecyclerView through a multi-item adapter, where each of seven entry
 * types is tied to its own row layout in init. convert switches on the entry's type and hands the
 * row to one init method per kind, which fills date, sender name and content and loads the avatar
 * through GlideUtils. Bubble backgrounds, and for sent rows the text colour, come from the
 * constructor's state: "8" gives yellow and any other value gives green. File rows also pick an
 * icon from the message's extension and show a name and size built by fileName and fileSize.
 */
package com.garteza.logistics.ui.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.GlideApp
import com.garteza.logistics.R
import com.garteza.logistics.entry.ChatEntry
import com.garteza.logistics.utils.GlideUtils
import com.garteza.logistics.utils.StrUtils

/**
 * state is read on every bind but never changes, so all rows share one colour scheme; switching
 * schemes needs a new adapter.
 */
class ChatAdapter(val state: String, data: MutableList<ChatEntry>) : BaseMultiItemQuickAdapter<ChatEntry, BaseViewHolder>(data) {

    /**
     * Each call links an entry type value to the layout inflated for it, so these keys must match
     * the values convert switches on.
     */
    init {
        addItemType(ChatEntry.Type_Receive_Msg, R.layout.item_chat_receive_msg) //接收信息
        addItemType(ChatEntry.Type_Sender_Msg, R.layout.item_chat_sender_msg) //发送消息
        addItemType(ChatEntry.Type_Receive_File, R.layout.item_chat_receive_file) //接收文件
        addItemType(ChatEntry.Type_Sender_Img, R.layout.item_chat_sender_img) //发送图片
        addItemType(ChatEntry.Type_Receive_Img, R.layout.item_chat_receive_img) //接收图片
        addItemType(ChatEntry.Type_Sender_File, R.layout.item_chat_sender_file) //发送文件
        addItemType(ChatEntry.Type_Msg_Handle, R.layout.item_chat_msg_handle) //交互信息
    }

    /**
     * Every branch but the Type_Msg_Handle one also loads an avatar and a coloured bubble; handle
     * rows only get their text, with a null msg shown as an empty string.
     */
    override fun convert(helper: BaseViewHolder, item: ChatEntry) {
        when (item.type) {
            ChatEntry.Type_Receive_Msg -> //接收信息
                initReceiveMsg(state, helper, item)
            ChatEntry.Type_Sender_Msg -> //发送消息
                initSenderMsg(state, helper, item)
            ChatEntry.Type_Receive_File -> {
                // Registering rlFile makes a tap on the whole file bubble reach the adapter's item
                // child click listener instead of the plain item click.
                helper.addOnClickListener(R.id.rlFile)//点击事件
                initReceiveFile(state, helper, item)
            }
            ChatEntry.Type_Sender_Img -> {
                // For image rows the tap target is the llImg container, so the listener receives
                // that id, not the inner ImageView's.
                helper.addOnClickListener(R.id.llImg)//点击事件
                initSenderImg(state, helper, item)
            }
            ChatEntry.Type_Receive_Img -> {
                helper.addOnClickListener(R.id.llImg)//点击事件
                initReceiveImg(state, helper, item)
            }
            ChatEntry.Type_Sender_File -> {
                helper.addOnClickListener(R.id.rlFile)//点击事件
                initSenderFile(state, helper, item)
            }
            ChatEntry.Type_Msg_Handle -> {
                helper.getView<TextView>(R.id.tvHandle)
                        .text = item.msg ?: ""
            }
        }
    }

    /**
     * The file name comes from msg through fileName, so msg holds the full file path or name,
     * while fileSize holds a byte count as text.
     */
    private fun initSenderFile(state: String, helper: BaseViewHolder, item: ChatEntry) {
        helper.setText(R.id.mMsgDate, item.msgDate)
                .setText(R.id.tvMsgName, item.name)
                .setText(R.id.mFileName, fileName(item.msg))
                .setText(R.id.mFileSize, fileSize(item.fileSize))
        val rlFile = helper.getView<RelativeLayout>(R.id.rlFile)
        val green = mContext.resources.getColor(R.color.chat_green_txt)
        val yellow = mContext.resources.getColor(R.color.chat_yellow_txt)
        val tvFileName = helper.getView<TextView>(R.id.mFileName)
        val tvFileSize = helper.getView<TextView>(R.id.mFileSize)
        val imgFile = helper.getView<ImageView>(R.id.mFileImg)
        // The extension test is case-sensitive and checks only pdf and doc/docx, so "plan.PDF" or
        // "sheet.csv" both get the xls icon; a null msg loads no icon at all.
        item.msg?.let {
            when {
                it.endsWith(".pdf") -> {
                    GlideApp.with(mContext)
                            .load(R.drawable.pdf)
                            .into(imgFile)
                }
                it.endsWith(".doc") || it.endsWith(".docx") -> {
                    GlideApp.with(mContext)
                            .load(R.drawable.doc).into(imgFile)
                }
                else -> {
                    GlideApp.with(mContext)
                            .load(R.drawable.xls).into(imgFile)
                }
            }
        }
        // Sent file rows tint both text views and the bubble, unlike received file rows, which
        // keep white text and only switch the background.
        if (state == "8") {
            tvFileName.setTextColor(yellow)
            tvFileSize.setTextColor(yellow)
            rlFile.setBackgroundResource(R.drawable.chat_yellow_sender)
        } else {
            tvFileName.setTextColor(green)
            tvFileSize.setTextColor(green)
            rlFile.setBackgroundResource(R.drawable.chat_green_sender)
        }
        val imgHeader = helper.getView<ImageView>(R.id.imgHeader)
        GlideUtils.loadChatHeaderImg(mContext, item.headerImg, imgHeader)
    }

    /**
     * msg here is the image source passed to loadChatImg rather than text; only the bubble
     * background depends on state.
     */
    private fun initReceiveImg(state: String, helper: BaseViewHolder, item: ChatEntry) {
        helper.setText(R.id.tvMsgDate, item.msgDate)
                .setText(R.id.tvMsgName, item.name)
        val llImg = helper.getView<LinearLayout>(R.id.llImg)
        if (state == "8") {
            llImg.setBackgroundResource(R.drawable.chat_yellow_receive)
        } else {
            llImg.setBackgroundResource(R.drawable.chat_green_receive)
        }
        val imgHeader = helper.getView<ImageView>(R.id.imgHeader)
        GlideUtils.loadChatHeaderImg(mContext, item.headerImg, imgHeader)
        val imgFile = helper.getView<ImageView>(R.id.imgFile)
        GlideUtils.loadChatImg(mContext, item.msg, imgFile)
    }

    private fun initSenderImg(state: String, helper: BaseViewHolder, item: ChatEntry) {
        helper.setText(R.id.tvMsgDate, item.msgDate)
                .setText(R.id.tvMsgName, item.name)
        val llImg = helper.getView<LinearLayout>(R.id.llImg)
        if (state == "8") {
            llImg.setBackgroundResource(R.drawable.chat_yellow_sender)
        } else {
            llImg.setBackgroundResource(R.drawable.chat_green_sender)
        }
        val imgHeader = helper.getView<ImageView>(R.id.imgHeader)
        GlideUtils.loadChatHeaderImg(mContext, item.headerImg, imgHeader)
        val imgFile = helper.getView<ImageView>(R.id.imgFile)
        GlideUtils.loadChatImg(mContext, item.msg, imgFile)
    }

    /**
     * File names and sizes are forced to white on every bind, whatever state is, so a recycled row
     * never keeps a tint from an earlier bind.
     */
    private fun initReceiveFile(state: String, helper: BaseViewHolder, item: ChatEntry) {
        helper.setText(R.id.mMsgDate, item.msgDate)
                .setText(R.id.tvMsgName, item.name)
                .setText(R.id.mFileName, fileName(item.msg))
                .setText(R.id.mFileSize, fileSize(item.fileSize))
        val rlFile = helper.getView<RelativeLayout>(R.id.rlFile)
        helper.getView<TextView>(R.id.mFileName).setTextColor(Color.WHITE)
        helper.getView<TextView>(R.id.mFileSize).setTextColor(Color.WHITE)
        val imgFile = helper.getView<ImageView>(R.id.mFileImg)
        item.msg?.let {
            when {
                it.endsWith(".pdf") -> {
                    GlideApp.with(mContext)
                            .load(R.drawable.pdf)
                            .into(imgFile)
                }
                it.endsWith(".doc") || it.endsWith(".docx") -> {
                    GlideApp.with(mContext)
                            .load(R.drawable.doc).into(imgFile)
                }
                else -> {
                    GlideApp.with(mContext)
                            .load(R.drawable.xls).into(imgFile)
                }
            }
        }
        if (state == "8") {
            rlFile.setBackgroundResource(R.drawable.chat_yellow_receive)
        } else {
            rlFile.setBackgroundResource(R.drawable.chat_green_receive)
        }
        val imgHeader = helper.getView<ImageView>(R.id.imgHeader)
        GlideUtils.loadChatHeaderImg(mContext, item.headerImg, imgHeader)
    }

    /**
     * Keeps only the text after the last dash: "20240101-report.pdf" gives "report.pdf", and a
     * name with no dash makes lastIndexOf return -1, so substring(0) returns it whole; a null msg
     * goes through the fallback literal.
     */
    private fun fileName(msg: String?): String {
        return (msg ?: "-未全名").let {
            val lastIndex = it.lastIndexOf("-")
            it.substring(lastIndex + 1, it.length)
        }
    }

    /**
     * A null size counts as 0, while text that is not a whole number, such as "12.5" or "abc",
     * makes toLong throw and the row shows "0k".
     */
    private fun fileSize(fileSize: String?): String {
        return try {
            val longSize = (fileSize ?: "0").toLong()
            StrUtils.getNetFileSizeDescription(longSize)
        } catch (e: Exception) {
            "0k"
        }
    }

    /**
     * 发送消息
     */
    private fun initSenderMsg(state: String, helper: BaseViewHolder, item: ChatEntry) {
        // The long-click registration on tvMsg reports long presses on the text bubble through the
        // adapter's item child long click listener.
        helper.setText(R.id.tvMsgDate, item.msgDate)
                .setText(R.id.tvMsgName, item.name)
                .setText(R.id.tvMsg, item.msg)
                .addOnLongClickListener(R.id.tvMsg)
        val tvMsg = helper.getView<TextView>(R.id.tvMsg)
        if (state == "8") {
            tvMsg.setTextColor(mContext.resources.getColor(R.color.chat_yellow_txt))
            tvMsg.setBackgroundResource(R.drawable.chat_yellow_sender)
        } else {
            tvMsg.setTextColor(mContext.resources.getColor(R.color.chat_green_txt))
            tvMsg.setBackgroundResource(R.drawable.chat_green_sender)
        }
        val imgHeader = helper.getView<ImageView>(R.id.imgHeader)
        GlideUtils.loadChatHeaderImg(mContext, item.headerImg, imgHeader)
    }

    /**
     * 接收信息
     */
    private fun initReceiveMsg(state: String, helper: BaseViewHolder, item: ChatEntry) {
        helper.setText(R.id.tvMsgDate, item.msgDate)
                .setText(R.id.tvMsgName, item.name)
                .setText(R.id.tvMsg, item.msg)
                .addOnLongClickListener(R.id.tvMsg)
        val tvMsg = helper.getView<TextView>(R.id.tvMsg)
        // Received text is always white on either bubble colour; only sent text takes the state
        // colour.
        tvMsg.setTextColor(Color.WHITE)
        if (state == "8") {
            tvMsg.setBackgroundResource(R.drawable.chat_yellow_receive)
        } else {
            tvMsg.setBackgroundResource(R.drawable.chat_green_receive)
        }
        val imgHeader = helper.getView<ImageView>(R.id.imgHeader)
        GlideUtils.loadChatHeaderImg(mContext, item.headerImg, imgHeader)
    }
}
