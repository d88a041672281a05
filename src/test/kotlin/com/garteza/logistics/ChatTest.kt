/*
 * Exercises in-app chat with the IM client. The tests open a chat from a product detail and from a
 * service order, check the conversation list, and follow how the IM session tracks app login, a
 * lost IM login, a restart and logout. logIn fills the real login form and only peeks at the
 * queued MainActivity intent, leaving it for a later follow. IM state is read from the EMClient
 * and DemoHelper singletons and the flag in StrUtils. That state builds up in order: app login
 * first, then chat.
 */
package com.garteza.logistics

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garteza.logistics.chat.DemoHelper
import com.garteza.logistics.entry.body.SubmitFollowOrderBodyEntry
import com.garteza.logistics.net.RetrofitManager
import com.garteza.logistics.ui.activity.ChatActivity
import com.garteza.logistics.ui.activity.ChatContactsActivity
import com.garteza.logistics.ui.activity.LoginActivity
import com.garteza.logistics.ui.activity.MainActivity
import com.garteza.logistics.ui.activity.ProductDetailActivity
import com.garteza.logistics.ui.activity.SplashActivity
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.LoginEditView
import com.garteza.logistics.view.PhoneEditView
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

/** IM chat with a product's seller, the contacts list, and the IM session's rules. */
class ChatTest : AppTest() {

    /**
     * The name shown on product 1001's detail, and the title a chat opened from it must carry.
     */
    private val seller = "汉堡速达国际货运"

    /** Logs [phone] in on the login screen and waits for it to open the main screen. */
    private fun logIn(phone: String, login: LoginActivity = start(LoginActivity::class.java)): LoginActivity {
        login.findViewById<PhoneEditView>(R.id.mPhoneView).setEditText(phone)
        login.findViewById<LoginEditView>(R.id.mEditPwd).editText.setText("password1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // peek rather than next, so the intent stays queued for follow(login, MainActivity) in the
        // service-order test.
        waitUntil("main screen") { shadowOf(login).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        return login
    }

    private fun productDetail(): ProductDetailActivity {
        // Builds the detail intent directly with id 1001, skipping catalogue navigation.
        val intent = Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity::class.java).putExtra("id", 1001)
        val detail = start(ProductDetailActivity::class.java, intent)
        // Substring match on any text, since the seller name may sit inside a longer label.
        waitUntil("product detail") { texts(detail.window.decorView).any { it.contains(seller) } }
        return detail
    }

    private fun send(chat: Activity, text: String) {
        chat.findViewById<EditText>(R.id.etImInput).setText(text)
        chat.findViewById<View>(R.id.btnImSend).performClick()
        idle(100)
    }

    /** The first view with [id] that shows on screen. */
    private fun shown(root: View, id: Int): View? = when {
        root.id == id && root.isShown -> root
        // The sequence is lazy, so the search stops at the first hit.
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { shown(root.getChildAt(it), id) }.firstOrNull()
        else -> null
    }

    /**
     * Looks only at laid-out children, not adapter positions, so the row must be on screen. first
     * throws if none contains text.
     */
    private fun rowWith(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }

    @Test
    fun chatWithSellerShowsInChatAndContacts() {
        // signIn returns the phone number that logIn types in.
        logIn(signIn())
        val chat = follow(productDetail().apply { findViewById<View>(R.id.btnChat).performClick() }, ChatActivity::class.java)
        idle(100)
        assertEquals(seller, chat.findViewById<TextView>(R.id.tvImTitle).text.toString())
        send(chat, "请问到汉堡几天？")
        assertTrue(texts(chat.window.decorView).contains("请问到汉堡几天？"))

        // the contacts list names the peer as webim/username gives it
        val contacts = start(ChatContactsActivity::class.java)
        // The contacts list names the peer differently from the seller title, as the comment above
        // says.
        waitUntil("contact named") { texts(contacts.window.decorView).contains("速达物流") }
        val row = rowWith(contacts.findViewById(R.id.rvConversation), "速达物流")
        assertTrue(texts(row).contains("请问到汉堡几天？"))
        row.performClick()
        // Tapping the conversation starts a chat with the peer's IM id, "ys101", as the userId
        // extra.
        assertEquals("ys101", shadowOf(contacts).nextStartedActivity.getStringExtra("userId"))
    }

    @Test
    fun customerServiceChatFromServiceOrder() {
        val login = logIn(signIn())
        // Creates a service order through the API before the UI opens, so the service order list
        // has one with a consult button. blockingFirst waits for the reply.
        RetrofitManager.service.submitFollowOrder(SubmitFollowOrderBodyEntry(null, 1, BigDecimal(99), "year", null, null, BigDecimal(79))).blockingFirst()
        val main = follow(login, MainActivity::class.java)
        main.findViewById<View>(R.id.llResource).performClick()
        idle(500)
        main.findViewById<View>(R.id.llCenter).performClick()
        // tvService is chosen in the dialog that the centre button opens.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvService).performClick()
        // Waits until a visible consult button exists, then clicks that same visible one.
        waitUntil("service orders") { shown(main.window.decorView, R.id.BtnConsult) != null }
        shown(main.window.decorView, R.id.BtnConsult)!!.performClick()
        val chat = follow(main, ChatActivity::class.java)
        idle(100)
        assertEquals("平台客服中心", chat.findViewById<TextView>(R.id.tvImTitle).text.toString())
    }

    @Test
    fun imLoginFollowsAppLoginAndReLoginIgnoresCase() {
        val phone = signIn()
        // Before app login the IM side is not logged in.
        assertFalse(DemoHelper.getInstance().isLoggedIn)
        logIn(phone)
        val me = EMClient.getInstance().currentUser
        // me is also the failure message, so a wrong user id shows in the report.
        assertTrue(me, me.startsWith("ys"))
        assertEquals(me, DemoHelper.getInstance().currentUsernName)
        assertTrue(StrUtils.getHxHasLogin())
        val chat = follow(productDetail().apply { findViewById<View>(R.id.btnChat).performClick() }, ChatActivity::class.java)
        send(chat, "第一条")

        // as a failed IM login leaves it: no session, the flag cleared; the chat logs in again with
        // the upper-cased name and finds the same conversation
        EMClient.getInstance().logout(true)
        StrUtils.saveHxHasLogin(false)
        // A copy of the chat intent, so the new chat gets the same peer extras.
        val again = start(ChatActivity::class.java, Intent(chat.intent))
        idle(100)
        // Logging in again with the upper-cased name lands on the same IM user, as the comment
        // above says.
        assertEquals(me, EMClient.getInstance().currentUser)
        assertTrue(StrUtils.getHxHasLogin())
        // The message sent before the logout is found in the new chat.
        assertTrue(texts(again.window.decorView).contains("第一条"))
    }

    @Test
    fun imSessionLastsAcrossRestartUntilLogout() {
        // the first start leads to the login screen
        logIn(signIn(), follow(start(SplashActivity::class.java), LoginActivity::class.java))
        val me = EMClient.getInstance().currentUser
        // a restart: the IM client starts again from what the app kept
        EMClient.getInstance().init(RuntimeEnvironment.getApplication())
        // This time the splash goes straight to the main screen.
        val main = follow(start(SplashActivity::class.java), MainActivity::class.java)
        assertEquals(me, EMClient.getInstance().currentUser)

        main.findViewById<View>(R.id.llMine).performClick()
        idle(500)
        val list = main.findViewById<RecyclerView>(R.id.mRvList)
        // The logout row is last, and rowWith only sees laid-out children, so the list is scrolled
        // to its end first.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle(100)
        rowWith(list, "退出登录").performClick()
        // Confirms the logout in the dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvHandle).performClick()
        follow(main, LoginActivity::class.java)
        assertNull(EMClient.getInstance().currentUser)
        assertFalse(DemoHelper.getInstance().isLoggedIn)
    }
}
