/*
 * Hosts a ChatFragment for one conversation and keeps a static reference to the running page.
 * initData sets the transition animation and status bar colour, and logs in to the chat service
 * again through HxUtils. initView reads the "userId" extra and passes all intent extras on to the
 * fragment. A new intent for a different user finishes this page and starts a fresh one. Going
 * back reopens MainActivity when no instance of it is recorded.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent

import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.chat.ui.ChatFragment
import com.garteza.logistics.utils.HxUtils
import com.hyphenate.easeui.EaseUI
import com.jaeger.library.StatusBarUtil

import org.jetbrains.anko.startActivity

/**
 * 聊天页面
 */
class ChatActivity : BaseActivity() {

    var toChatUsername: String? = null
    private lateinit var easeFragment: ChatFragment

    /**
     * This is set in initData and cleared in onDestroy.
     */
    companion object {
        @JvmField
        var instance: ChatActivity? = null
    }

    override fun layoutId(): Int = R.layout.activity_chat

    override fun initData() {
        setAnimalType(animal_right)
        instance = this
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.top_bar_normal_bg))
        HxUtils.hxReLogin(this, {}, {})
    }

    override fun initView() {
        toChatUsername = intent.getStringExtra("userId")
        easeFragment = ChatFragment()
        easeFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(R.id.container, easeFragment).commit()
    }

    override fun onNewIntent(intent: Intent) {
        val userId = intent.getStringExtra("userId")
        // For the same user, the current conversation stays open. For a different user, the page
        // is finished and relaunched, so the new fragment receives the new extras.
        if (toChatUsername == userId) super.onNewIntent(intent) else {
            finish()
            startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // MainActivity is started first, so that leaving the chat lands on the main page instead
        // of closing the app's last screen.
        if (MainActivity.instance == null) startActivity<MainActivity>()
        super.onBackPressed()
        overridePendingTransition(R.anim.left_exit_in, R.anim.left_exit_out)
    }

    override fun onResume() {
        super.onResume()
        EaseUI.getInstance().notifier.reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }
}
