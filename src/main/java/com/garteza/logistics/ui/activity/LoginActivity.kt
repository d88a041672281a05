/*
 * Runs the login screen. It shows either a password form or an SMS-code form in one frame and
 * sends each form's submit to LoginPresenter. After a login succeeds, it asks ImPresenter for the
 * user profile and then waits for an IM registration callback. Success and failure both go to
 * judgeJumpActivity, which saves the stored profile and opens the next screen. That step reads
 * mUserInfoEntry and phone, so both must be set before the IM callback arrives.
 */
package com.garteza.logistics.ui.activity

import android.content.Intent
import android.widget.TextView
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.base.IBaseView
import com.garteza.logistics.entry.body.LoginBodyEntry
import com.garteza.logistics.entry.net.ImInfo
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.mvp.contract.ImContract
import com.garteza.logistics.mvp.contract.LoginContract
import com.garteza.logistics.mvp.presenter.ImPresenter
import com.garteza.logistics.mvp.presenter.LoginPresenter
import com.garteza.logistics.ui.fragment.BaseLoginFragment
import com.garteza.logistics.ui.fragment.PwdLoginFragment
import com.garteza.logistics.ui.fragment.SmsLoginFragment
import com.garteza.logistics.ui.listener.IRvView
import com.garteza.logistics.utils.CommonUtils
import com.garteza.logistics.utils.HxUtils
import com.garteza.logistics.utils.StrUtils
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity(), LoginContract.View, ImContract.View, BaseLoginFragment.ILoginListener {

    companion object {
        /**
         * Keys for replaceFragments; any other string matches no branch, so no fragment is
         * committed.
         */
        const val Type_Pwd = "1"
        const val Type_SmsCode = "2"
    }

    /**
     * Stays null until getUserInfoSuccess; a null entry makes the autStatus check below pass,
     * which routes to the main screen.
     */
    private var mUserInfoEntry:UserInfoEntry? = null
    /**
     * Account from the last submit, passed on as the "phone" extra to UpdateUserInfoActivity.
     */
    private var phone:String? = null
    private val mPresenter: LoginPresenter by lazy {
        LoginPresenter()
    }
    private val mImPresenter:ImPresenter by lazy {
        ImPresenter()
    }
    /**
     * Lazy single instances, so swaps reuse the same fragment and its inputs can be cleared from
     * here.
     */
    private val mPwdFragment by lazy {
        PwdLoginFragment()
    }
    private val mSmsFragment by lazy {
        SmsLoginFragment()
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        mPresenter.attachView(this)
        mImPresenter.attachView(this)
        setNeedHideLoads(false)
    }

    override fun initView() {
        initClickView()
        replaceFragments(Type_Pwd, false)
    }

    private fun initClickView(){
        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            startActivity<RegisterActivity>("type" to "register")
            setEnterAnimal(animal_bottom)
        }
        findViewById<TextView>(R.id.tvForgetPwd).setOnClickListener {
            startActivity<RegisterActivity>("type" to "setPwd")
            setEnterAnimal(animal_bottom)
        }
    }

    /**
     * 发送登录验证码
     * @param phone
     * @param phoneCode
     */
    override fun sendLoginSms(phone: String, phoneCode: String) {
        setNeedHideLoads(false)
        showLoading(true)
        // The presenter takes phoneCode first, the reverse of this method's parameter order.
        mPresenter.sendLoginSms(phoneCode, phone)
    }

    /**
     * 密码登录
     * @param phoneCode
     * @param account
     * @param pwd
     */
    override fun pwdLogin(phoneCode: String, account: String, pwd: String) {
        phone = account
        // The raw password is never put in the body; only its HMAC-MD5 string from CommonUtils is
        // sent.
        val hmacMd5Str = CommonUtils.getHmacMd5Str(pwd)
        val loginData = LoginBodyEntry(account, hmacMd5Str, phoneCode, "")
        setNeedHideLoads(false)
        showLoading(true)
        mPresenter.login(loginData)
    }

    /**
     * 短信登录
     * @param phoneCode
     * @param phone
     * @param smsCode
     */
    override fun smsLogin(phoneCode: String, phone: String, smsCode: String) {
        this.phone = phone
        setNeedHideLoads(false)
        showLoading(true)
        mPresenter.smsLogin(phone, phoneCode, smsCode)
    }

    /**
     * 切换登录方式
     * @param type
     */
    override fun replaceFragment(type: String) {
        replaceFragments(type)
    }

    /**
     * 发送短信验证码成功
     * @param msg
     */
    override fun sendSmsSuccess(msg: String?) {
        hideLoad()
        mSmsFragment.setVerifyCode()
        toastMsg("验证码发送成功")
    }

    /**
     * 登录成功，获取用户信息
     */
    override fun loginSuccess() {
        // The loading view stays up through the profile fetch; only the IM callbacks below hide
        // it.
        setLoadType(IRvView())
        mImPresenter.getUserInfo(true)
    }

    /**
     * 获取用户信息成功
     * @param entry
     */
    override fun getUserInfoSuccess(entry: UserInfoEntry) {
        mUserInfoEntry = entry
    }

    /**
     * 注册环信成功
     * @param entry
     */
    override fun regImSuccess(entry: ImInfo) {
        judgeJumpActivity(entry)
        hideLoad()
    }

    /**
     * 注册环信失败，不阻止他登录
     * @param msg
     */
    override fun regImFail(msg: String) {
        // A failed IM registration still finishes login, with a null entry so no IM login is
        // attempted.
        judgeJumpActivity(null)
        hideLoad()
    }

    /**
     * 判断跳转哪个页面
     * @param entry
     */
    private fun judgeJumpActivity(entry:ImInfo?){
        StrUtils.saveUserInfoCookie(mUserInfoEntry)
        // For example, autStatus "1" or null leads to the main screen and "3" leads to the
        // profile-update screen. In this branch both callbacks of loginAndSaveIm open the main
        // screen, so the IM login result never blocks entry.
        if (mUserInfoEntry?.autStatus != "3") {
            if (entry != null){
                HxUtils.loginAndSaveIm(entry, {
                    startMainActivity()
                }, {
                    startMainActivity()
                })
            }else{
                startMainActivity()
            }
        } else {
            if (entry != null){
                // The IM login starts with no-op callbacks, and the navigation below does not wait
                // for it.
                HxUtils.loginAndSaveIm(entry, {}, {})
            }
            // runOnUiThread runs at once on the UI thread and otherwise posts, so this works from
            // any callback thread.
            runOnUiThread {
                hideLoad()
                startActivity<UpdateUserInfoActivity>("phone" to phone, "type" to "登录")
                setEnterAnimal(animal_right)
            }
        }
    }

    /**
     * 替换fragment
     * @param type
     */
    private fun replaceFragments(type: String, isAnimal: Boolean = true) {
        val transaction = supportFragmentManager.beginTransaction()
        if (isAnimal) {
            transaction.setCustomAnimations(R.anim.fragment_enter_in, R.anim.fragment_enter_out)
        }
        when (type) {
            Type_Pwd -> {
                // Clears the form being hidden, so switching back to it shows empty fields.
                mSmsFragment.clearVerifyCode()
                transaction.replace(R.id.mFrame, mPwdFragment).commit()
            }
            Type_SmsCode -> {
                mPwdFragment.clearPwdInput()
                transaction.replace(R.id.mFrame, mSmsFragment).commit()
            }
        }
    }

    /**
     * 跳转首页
     */
    private fun startMainActivity() {
        runOnUiThread {
            hideLoad()
            val intent = Intent(this@LoginActivity, MainActivity::class.java)
            // Clearing the task removes this activity from the back stack, so Back from the main
            // screen does not come back to login.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            setEnterAnimal(animal_alpha)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
        mImPresenter.detachView()
    }
}
