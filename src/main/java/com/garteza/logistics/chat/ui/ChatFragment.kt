/*
 * Shows one IM conversation and sends text into it. initView reads the "userId" and "chatType"
 * arguments and wires the list and the send button; each onResume and each successful send reload
 * the whole conversation from the IM client into MessageAdapter, which places each message by
 * whether it was received.
 */
package com.garteza.logistics.chat.ui

import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.chat.DemoHelper
import com.garteza.logistics.utils.DateUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import kotlinx.android.synthetic.main.fragment_chat_im.*

/**
 * 聊天: the conversation with the user in the "userId" argument ("chatType" 1: one to one), its
 * messages and an input to send text.
 */
class ChatFragment : BaseFragment() {

    private var userId: String? = null
    // Stays 1 (one to one) when the argument is absent or there are no arguments.
    private var chatType = 1
    private var conversation: EMConversation? = null
    // Starts empty; showMessages replaces its list with the conversation's messages.
    private val mAdapter by lazy { MessageAdapter(ArrayList()) }

    override fun pageLayoutId() = R.layout.fragment_chat_im

    override fun initView() {
        userId = arguments?.getString("userId")
        chatType = arguments?.getInt("chatType", 1) ?: 1
        // The title falls back to the raw user id when neither the profile provider nor a stored
        // contact knows it.
        tvImTitle.text = DemoHelper.getInstance().getUserInfo(userId)?.nickname ?: userId
        rvImMessages.layoutManager = LinearLayoutManager(context)
        rvImMessages.adapter = mAdapter
        btnImSend.setOnClickListener { sendText() }
    }

    // Nothing loads here; messages come in onResume, so they are current each time the screen
    // returns.
    override fun lazyLoad() {}

    override fun onResume() {
        super.onResume()
        showMessages()
    }

    /** Opens the conversation (the IM login may have come after the view) and marks it read. */
    private fun showMessages() {
        // The third argument true creates the conversation when none exists yet, so a first chat
        // with a user still gets one.
        conversation = EMClient.getInstance().chatManager().getConversation(userId, chatType, true)
        conversation?.markAllMessagesAsRead()
        // A missing conversation shows an empty list rather than the previous one.
        mAdapter.setNewData(conversation?.allMessages ?: ArrayList())
        if (mAdapter.data.isNotEmpty()) {
            // Jumps to the newest message; with 12 messages it scrolls to index 11.
            rvImMessages.scrollToPosition(mAdapter.data.size - 1)
        }
    }

    private fun sendText() {
        val text = etImInput.text.toString().trim()
        // Input of only spaces trims to empty and is not sent.
        if (text.isEmpty()) {
            return
        }
        // The input is cleared and the list reloaded only when sendMessage returns true; otherwise
        // the text stays for another try.
        if (EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, userId))) {
            etImInput.setText("")
            showMessages()
        } else {
            toastMsg("发送失败")
        }
    }

    private class MessageAdapter(data: MutableList<EMMessage>) :
        BaseQuickAdapter<EMMessage, BaseViewHolder>(R.layout.item_conversation_message, data) {

        override fun convert(helper: BaseViewHolder, item: EMMessage) {
            helper.setText(R.id.tvImMsgTime, DateUtils.getDateToString(item.msgTime))
                .setText(R.id.tvImMsg, item.text)
            // Received messages on the left in white, the user's own on the right in green.
            helper.getView<LinearLayout>(R.id.llImMsg).gravity = if (item.isReceived) Gravity.START else Gravity.END
            helper.getView<TextView>(R.id.tvImMsg).setBackgroundColor(if (item.isReceived) Color.WHITE else Color.parseColor("#C8E6C9"))
        }
    }
}
