/*
 * Shows the chat conversation list in a ConversationListFragment and fills in each partner's
 * nickname and avatar from the server. initView joins the conversation ids into one
 * comma-separated string and, after 500 ms, asks ChatContactPresenter for those contacts.
 * getHxContactsSuccess stores each returned user under a lowercased id with DemoHelper and
 * HxUserProvider, then refreshes the fragment. While the screen is resumed, a message listener
 * passes incoming messages to receiveNewMessage, which fetches only ids HxUserProvider does not
 * know yet; local contact or group broadcasts also refresh the list. initView reads chatFragment,
 * which only initData assigns.
 */
package com.garteza.logistics.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.chat.DemoHelper
import com.garteza.logistics.chat.ui.ConversationListFragment
import com.garteza.logistics.entry.net.ImInfo
import com.garteza.logistics.mvp.contract.ChatContactsContract
import com.garteza.logistics.mvp.presenter.ChatContactPresenter
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.HxUserProvider
import com.hyphenate.easeui.domain.EaseUser
import kotlinx.android.synthetic.main.activity_chat_contacts.*

/***
 * desc : 聊天
 */
class ChatContactsActivity : BaseActivity(),ChatContactsContract.View{

    override fun layoutId(): Int {
        return R.layout.activity_chat_contacts
    }
    // Assigned in initData and then used by initView, the presenter callbacks, the message
    // listener and the broadcast receiver.
    private lateinit var chatFragment: ConversationListFragment
    private var mConversationList: MutableList<EMConversation>? = null
    private val mPresenter : ChatContactPresenter by lazy {
        ChatContactPresenter()
    }

    override fun initData() {
        chatFragment= ConversationListFragment()
        setAnimalType(animal_right)
        setLoadType(mStateView)
        supportFragmentManager.beginTransaction()
                .replace(R.id.ll_content,chatFragment)
                .commit()
        //注册联系人/群组变更监听
        registerBroadcastReceiver()
        mPresenter.attachView(this)
    }

    override fun initView() {
        mStateView.showLoading()
        //获取chat消息列表
        mConversationList = chatFragment.getConversationData()
        if(null != mConversationList && mConversationList!!.size > 0){
            // Every id is followed by a comma, so conversations "a" and "b" give "a,b," with a
            // trailing comma.
            var hxIds = ""
            for(emConv in mConversationList!!){
                //获取环信Id
                hxIds = hxIds + emConv.conversationId() + ","
            }
            // Handler() posts to the looper of the thread that calls initView, so the request
            // starts 500 ms later on that thread.
            Handler().postDelayed(Runnable {
                mPresenter.getHxContacts(hxIds)
            }, 500)
        }else{
            mStateView.showEmpty("暂无消息")
        }
    }

    override fun getHxContactsSuccess(imInfos: List<ImInfo>?) {
        // With a null or empty list, the state view is left as initView set it, but firstIn still
        // becomes false.
        if(null != imInfos && imInfos!!.isNotEmpty()){
            for(im in imInfos!!){
                //储存到本地
                var hxId = im.username?.toLowerCase()
                val mEasyUser = EaseUser(hxId)
                mEasyUser.nickname = im.nickname
                mEasyUser.avatar = im.userPic
                DemoHelper.getInstance().saveContact(mEasyUser)
                HxUserProvider.getInstance().setUser(mEasyUser)
            }
            //通知列表刷新
            chatFragment.refresh()
            mStateView.showContent()
        }
        firstIn = false
    }

    // Only a failure that comes before any success or earlier failure shows the empty view; later
    // failures leave the view as it is.
    private var firstIn = true

    override fun getHxContactsFail(msg: String?) {
        if(firstIn){
            mStateView.showEmpty(msg)
        }
        firstIn = false
    }

    override fun onResume() {
        super.onResume()
        DemoHelper.getInstance().pushActivity(this)
        // The listener is attached only between onResume and onPause, so messages that arrive
        // while paused do not trigger a refresh here.
        EMClient.getInstance().chatManager().addMessageListener(messageListener)
    }

    override fun onPause() {
        super.onPause()
        EMClient.getInstance().chatManager().removeMessageListener(messageListener)
        DemoHelper.getInstance().popActivity(this)
    }

    /**
     * 收到普通消息或透传消息时刷新联系人
     */
    private val messageListener = object: EMMessageListener {
        override fun onMessageRecalled(messages: MutableList<EMMessage>) {

        }

        override fun onMessageChanged(message: EMMessage, change: Any) {

        }

        override fun onCmdMessageReceived(messages: MutableList<EMMessage>) {
            // The batch is handed to the UI thread before receiveNewMessage touches the presenter
            // or the fragment.
            runOnUiThread {
                receiveNewMessage(messages)
            }
        }

        override fun onMessageDelivered(message: MutableList<EMMessage>) {

        }

        override fun onMessageReceived(messages: MutableList<EMMessage>) {
            runOnUiThread {
                receiveNewMessage(messages)
            }
        }

        override fun onMessageRead(messages: MutableList<EMMessage>) {

        }
    }

    /**
     *  收到新消息时，去ui线程查出是未保存联系人，gotoget并刷新
     */
    fun  receiveNewMessage(messages: MutableList<EMMessage>?){
        var hxIds = ""
        // A null list throws here.
        for(message in messages!!){
            //转小写
            var hxid = message.conversationId()
            // The lookup uses the lowercased id, but the id in its original case is what gets
            // sent, e.g. unknown "Ab" gives "Ab,".
            val mEasyUser = HxUserProvider.getInstance().getUser(hxid.toLowerCase())
            if(mEasyUser == null){
                hxIds = hxIds + message.conversationId() + ","
            }
        }
        // If every sender is already known, the list only needs a redraw, not a fetch.
        if(hxIds.length > 0){
            mPresenter.getHxContacts(hxIds)
        }else{
            chatFragment.refresh()
        }
    }

    private var broadcastManager: LocalBroadcastManager? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    private fun registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_contact_changed")
        intentFilter.addAction("action_group_changed")
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Either of the two actions causes the same refresh.
                chatFragment.refresh()

            }
        }
        broadcastManager!!.registerReceiver(broadcastReceiver!!, intentFilter)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView and registerBroadcastReceiver in initData.
        mPresenter.detachView()
        // Both fields are set only in registerBroadcastReceiver, so this relies on initData having
        // run.
        broadcastManager!!.unregisterReceiver(broadcastReceiver!!)
    }
}
