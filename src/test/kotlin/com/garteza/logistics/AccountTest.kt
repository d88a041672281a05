package com.garteza.logistics

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garteza.logistics.entry.body.LoginBodyEntry
import com.garteza.logistics.entry.body.MineBodyEntry
import com.garteza.logistics.net.RetrofitManager
import com.garteza.logistics.ui.activity.*
import com.garteza.logistics.utils.CommonUtils
import com.garteza.logistics.utils.StrUtils
import com.garteza.logistics.view.LoginEditView
import com.garteza.logistics.view.PhoneEditView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the account tests share: the user's taps and typing, codes from the server, dialogs and toasts. */
abstract class AccountScreens : AppTest() {

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    fun Activity.type(id: Int, text: String?) = when (val v = findViewById<View>(id)) {
        is PhoneEditView -> v.setEditText(text!!)
        is LoginEditView -> v.setText(text)
        else -> (v as EditText).setText(text)
    }

    /** Asks for a code (to the phone or e-mail [to]) with the screen's button and types the one sent. */
    fun Activity.code(to: String) {
        ShadowToast.reset()
        click(R.id.btnVerify)
        waitUntil("code sent") { lastToast() == "验证码发送成功" }
        type(if (findViewById<View>(R.id.verifyView) != null) R.id.verifyView else R.id.etVerify, backend.lastCode(to))
    }

    /** Title of the dialog in front; confirm() presses its button. */
    fun dialog(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()

    fun press(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    fun confirm() = press(R.id.tvHandle)

    fun toast(action: () -> Unit): String {
        ShadowToast.reset()
        action()
        waitUntil("toast") { lastToast() != null }
        return lastToast()!!
    }

    fun me() = RetrofitManager.service.getUserInfo(MineBodyEntry(StrUtils.getToken())).blockingFirst().data!!

    fun loginWorks(phone: String, pwd: String) = RetrofitManager.service
        .login(LoginBodyEntry(phone, CommonUtils.getHmacMd5Str(pwd), "86", "")).blockingFirst().code == 200
}

/** From the login screen: register, log in both ways, dialling codes, forgot password. */
class AccountTest : AccountScreens() {

    /** A user the server knows, logged out again. */
    private fun user(verified: Boolean): String = signIn(verified).also { StrUtils.clearToken() }

    /** On the password screen [from] opens: [pwd] twice, the dialog saying [done], then back to login. */
    private fun setPassword(from: Activity, pwd: String, done: String) {
        val set = follow(from, SetPwdActivity::class.java)
        set.type(R.id.etPwd, pwd)
        set.type(R.id.etRepeatPwd, pwd)
        set.click(R.id.btnRegister)
        waitUntil(done) { dialog() == done }
        confirm()
        follow(set, LoginActivity::class.java)
    }

    private fun pwdLogin(phone: String): LoginActivity = start(LoginActivity::class.java).apply {
        type(R.id.mPhoneView, phone)
        type(R.id.mEditPwd, "password1")
        click(R.id.btnLogin)
    }

    /** A new user, invited by another, registers with the code the server sent and is sent on to log in. */
    @Test
    fun register() {
        val invite = signIn(false).let { me().inviteCode!! }
        StrUtils.clearToken()
        val login = start(LoginActivity::class.java)
        login.click(R.id.tvRegister)
        val reg = follow(login, RegisterActivity::class.java)
        val phone = newPhone()
        reg.type(R.id.mPhoneView, phone)
        reg.code(phone)
        reg.click(R.id.llAgreement)
        reg.type(R.id.mInviteCode, invite)
        reg.click(R.id.btnRegister)
        setPassword(reg, "password1", "注册成功")
        assertTrue(loginWorks(phone, "password1"))
        assertEquals(invite, me().refereeCode)
    }

    /** Password login and its auth-status branch: verified users reach the main screen, new ones the identity form. */
    @Test
    fun passwordLogin() {
        follow(pwdLogin(user(true)), MainActivity::class.java)
        assertNotEquals("", StrUtils.getToken())
        val phone = user(false)
        val form = follow(pwdLogin(phone), UpdateUserInfoActivity::class.java)
        assertEquals(listOf(phone, "登录"), listOf(form.intent.getStringExtra("phone"), form.intent.getStringExtra("type")))
    }

    /** The code the server sent logs the user in; the button counts down meanwhile. */
    @Test
    fun smsLogin() {
        val phone = user(true)
        val login = start(LoginActivity::class.java)
        login.click(R.id.btnSmsFragment)
        idle(1000)
        login.type(R.id.mPhoneView, phone)
        login.code(phone)
        idle(1000)
        val button = login.findViewById<TextView>(R.id.btnVerify)
        assertTrue(button.text.toString(), button.text.matches(Regex("1[01][0-9]s ")) && !button.isEnabled)
        login.click(R.id.btnLogin)
        follow(login, MainActivity::class.java)
    }

    /** The dialling code list, searched and picked, sets the code on the login screen. */
    @Test
    fun pickDiallingCode() {
        val login = start(LoginActivity::class.java)
        login.click(R.id.llCode)
        val pick = follow(login, PhoneCodeActivity::class.java)
        val list = pick.findViewById<RecyclerView>(R.id.mRvList)
        waitUntil("codes") { list.adapter!!.itemCount > 10 }
        pick.type(R.id.tvSearch, "英国")
        idle()
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(listOf("英国", "GB", "+44"), texts(list.findViewHolderForAdapterPosition(1)!!.itemView))
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(login).receiveResult(pick.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        assertEquals("+44", login.findViewById<TextView>(R.id.tvCode).text.toString())
    }

    /** A known user sets a new password with the code the server sent. */
    @Test
    fun forgotPassword() {
        val phone = user(false)
        val login = start(LoginActivity::class.java)
        login.click(R.id.tvForgetPwd)
        val reg = follow(login, RegisterActivity::class.java)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.llAgreement, R.id.mInviteCode).map { reg.findViewById<View>(it).visibility })
        reg.type(R.id.mPhoneView, phone)
        reg.code(phone)
        reg.click(R.id.btnRegister)
        setPassword(reg, "new_pass_2", "设置成功")
        assertTrue(loginWorks(phone, "new_pass_2") && !loginWorks(phone, "password1"))
    }

    /** Phone, password and code rules of both login forms, and the server's refusals. */
    @Test
    fun loginRules() {
        val phone = user(true)
        val login = start(LoginActivity::class.java)
        for ((p, pwd, title) in listOf(Triple("2391234567", "password1", "手机号错误"), Triple(phone, "short1", "密码格式错误"))) {
            login.type(R.id.mPhoneView, p)
            login.type(R.id.mEditPwd, pwd)
            login.click(R.id.btnLogin)
            assertEquals(title, dialog())
            confirm()
        }
        login.type(R.id.mEditPwd, "password2")
        assertEquals("密码错误", toast { login.click(R.id.btnLogin) })
        assertEquals("该手机号未注册", toast { login.type(R.id.mPhoneView, newPhone()); login.click(R.id.btnLogin) })

        login.click(R.id.btnSmsFragment)
        idle(1000)
        login.type(R.id.mPhoneView, phone)
        login.type(R.id.verifyView, "12345")
        login.click(R.id.btnLogin)
        assertEquals("验证码错误", dialog())
        confirm()
        login.code(phone)
        login.type(R.id.verifyView, if (backend.lastCode(phone) == "000000") "111111" else "000000")
        assertEquals("验证码错误", toast { login.click(R.id.btnLogin) })
        assertEquals("该手机号未注册", toast { login.type(R.id.mPhoneView, newPhone()); login.click(R.id.btnVerify) })
    }

    /** The register form's rules: phone, known or unknown phone, agreement, invite code, and the password pair. */
    @Test
    fun registerRules() {
        val known = user(false)
        val reg = start(RegisterActivity::class.java, Intent().putExtra("type", "register"))
        reg.type(R.id.mPhoneView, "1391234")
        reg.click(R.id.btnVerify)
        assertEquals("手机号错误", dialog())
        confirm()
        assertEquals("账号已存在", toast { reg.type(R.id.mPhoneView, known); reg.click(R.id.btnVerify) })
        val phone = newPhone()
        reg.type(R.id.mPhoneView, phone)
        reg.code(phone)
        assertEquals("请选择协议", toast { reg.click(R.id.btnRegister) })
        reg.click(R.id.llAgreement)
        reg.type(R.id.mInviteCode, "NOSUCH")
        assertEquals("邀请码无效", toast { reg.click(R.id.btnRegister) })

        val forgot = start(RegisterActivity::class.java, Intent().putExtra("type", "setPwd"))
        assertEquals("账号不存在", toast { forgot.type(R.id.mPhoneView, newPhone()); forgot.click(R.id.btnVerify) })

        val set = start(SetPwdActivity::class.java, Intent().putExtra("type", "register").putExtra("phone", phone)
            .putExtra("phoneCode", "86").putExtra("inviteCode", "").putExtra("smsCode", backend.lastCode(phone)))
        set.type(R.id.etPwd, "password1")
        set.type(R.id.etRepeatPwd, "password2")
        set.click(R.id.btnRegister)
        assertEquals("密码不一致", dialog())
        confirm()
        set.type(R.id.etRepeatPwd, "passwd")
        set.click(R.id.btnRegister)
        assertEquals("密码格式错误", dialog())
        assertFalse(loginWorks(phone, "password1"))
    }
}
