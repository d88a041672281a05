package com.garteza.logistics.chat.ui

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseFragment
import com.garteza.logistics.chat.DemoHelper
import com.garteza.logistics.ui.activity.ChatActivity
import com.garteza.logistics.utils.DateUtils
import com.garteza.logistics.utils.GlideUtils
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import kotlinx.android.synthetic.main.fragment_chat_conversations.*
import org.jetbrains.anko.startActivity

/**
 * 会话列表: the IM user's conversations with messages, newest first, each with the peer's name,
 * the last message, its time and the unread count. A tap opens the chat.
 */
class ConversationListFragment : BaseFragment() {

    private val mAdapter by lazy { ConversationAdapter(ArrayList()) }

    override fun pageLayoutId() = R.layout.fragment_chat_conversations

    override fun initView() {
        rvConversation.layoutManager = LinearLayoutManager(context)
        rvConversation.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val conversation = mAdapter.data[position]
            context?.startActivity<ChatActivity>("userId" to conversation.conversationId(), "chatType" to conversation.chatType)
            enterAnimal = animal_right
        }
    }

    override fun lazyLoad() {}

    override fun onResume() {
        super.onResume()
        // A chat opened from here may have added messages.
        refresh()
    }

    /**
     * The loaded conversations that have messages, newest first. Needs no view, so it can be read
     * before the fragment is attached.
     */
    fun getConversationData(): MutableList<EMConversation> {
        return EMClient.getInstance().chatManager().allConversations.values
            .filter { it.lastMessage != null }
            .sortedByDescending { it.lastMessage!!.msgTime }
            .toMutableList()
    }

    /** Shows the conversations again; does nothing before the view exists. */
    fun refresh() {
        if (view == null) {
            return
        }
        mAdapter.setNewData(getConversationData())
    }

    private class ConversationAdapter(data: MutableList<EMConversation>) :
        BaseQuickAdapter<EMConversation, BaseViewHolder>(R.layout.item_conversation, data) {

        override fun convert(helper: BaseViewHolder, item: EMConversation) {
            val user = DemoHelper.getInstance().getUserInfo(item.conversationId())
            val unread = item.unreadMsgCount
            helper.setText(R.id.tvConvName, user?.nickname ?: item.conversationId())
                .setText(R.id.tvConvMsg, item.lastMessage?.text)
                .setText(R.id.tvConvTime, DateUtils.getDateToString(item.lastMessage?.msgTime))
                .setText(R.id.tvConvUnread, unread.toString())
            helper.getView<View>(R.id.tvConvUnread).visibility = if (unread > 0) View.VISIBLE else View.GONE
            GlideUtils.loadChatHeaderImg(mContext, user?.avatar, helper.getView<ImageView>(R.id.imgConvAvatar))
        }
    }
}
