/*
 * Verifies the user's current phone number or email with a one-time code before the phone number
 * can be changed. initData reads a UserInfoEntry from the "data" extra and attaches the presenter.
 * initView builds the bottom dialog whose phone-or-email state picks the presenter call for both
 * sending and checking the code. Presenter callbacks either show a toast and start the button's
 * countdown, or pass the same user info on to ResetPhoneActivity and close this screen.
 */
package com.garteza.logistics.ui.activity

import android.widget.Toast
import com.garteza.logistics.R
import com.garteza.logistics.base.BaseActivity
import com.garteza.logistics.entry.body.CheckOldPhoneSmsBodyEntry
import com.garteza.logistics.entry.body.SmsOldPhoneBodyEntry
import com.garteza.logistics.entry.body.VerifyEmailBodyEntry
import com.garteza.logistics.entry.net.UserInfoEntry
import com.garteza.logistics.mvp.contract.ResetPhoneCodeContract
import com.garteza.logistics.mvp.presenter.ResetPhoneCodePresenter
import com.garteza.logistics.ui.listener.MyTextWatcher
import com.garteza.logistics.utils.RegularUtils
import com.garteza.logistics.view.SelectPhoneDialogView
import kotlinx.android.synthetic.main.activity_reset_phone_code.*
import org.jetbrains.anko.startActivity
import android.text.Editable

/**
 *@describe 修改手机验证码页
 */

class ResetPhoneCodeActivity : BaseActivity(), ResetPhoneCodeContract.View {

    private lateinit var mUserInfoEntry: UserInfoEntry                  //用户的信息
    private lateinit var mPopupDialog: SelectPhoneDialogView            //选择验证方式的底部弹窗
    private val mPresenter                                              //页面的Presenter
            by lazy { ResetPhoneCodePresenter() }

    override fun layoutId(): Int {
        return R.layout.activity_reset_phone_code
    }

    override fun initData() {
        setEnterAnimal(animal_right)
        // The cast throws if the "data" extra is missing or is not a UserInfoEntry, and every
        // later step reads this field.
        mUserInfoEntry = intent.getSerializableExtra("data") as UserInfoEntry
        tvPhone.text = mUserInfoEntry.phone
        mPresenter.attachView(this)
    }

    override fun initView() {
        // The submit text starts disabled; only the text watcher below enables it, once the input
        // matches RegularUtils.matchVerify.
        mToolBarView.firstTxtEnable = false
        initEditView()
        initClickView()
    }

    /**
     * 初始化点击事件
     */
    private fun initClickView() {

        // Runs before the listeners because they use mPopupDialog, and it reads mUserInfoEntry, so
        // initData must already have run.
        initShowPopupWindow()

        rlSelectWay.setOnClickListener { mPopupDialog.show() }                      //显示底部弹窗
        btnVerify.setOnClickListener { sendSmsRequest() }                           //发送验证码的网络请求

        mToolBarView.setFirstTxtClick {                                             //验证验证码的网络请求

            val verifyCode = etVerify.text.toString()
            // The code is checked again on tap, and a non-matching code shows an error dialog
            // instead of making a request.
            if (!RegularUtils.matchVerify(verifyCode)) {

                showVerifyErrorDialog()
                return@setFirstTxtClick
            }

            checkSmsRequest(verifyCode)
        }

    }

    /**
     * 初始化输入框
     */
    private fun initEditView() {

        etVerify.addTextChangedListener(object : MyTextWatcher() {

            override fun afterTextChanged(s: Editable) {
                mToolBarView.firstTxtEnable = RegularUtils.matchVerify(s.toString())
            }
        })
    }

    /**
     * 初始化底部弹窗
     */
    private fun initShowPopupWindow() {

        mPopupDialog = SelectPhoneDialogView(this, mUserInfoEntry.phone ?: "",
                mUserInfoEntry.email)
        // The dialog passes the chosen item's text, which replaces the phone or email shown on
        // screen.
        mPopupDialog.setOnItemClick { tvPhone.text = it }
    }

    /**
     * 发送短信请求
     */
    private fun sendSmsRequest() {

        // The selection is read at each tap, so sending and checking each follow whatever is
        // selected at that moment.
        if (mPopupDialog.getSelectPhoneState())
            mPresenter.sendOldPhoneCodeSms(
                    SmsOldPhoneBodyEntry(mUserInfoEntry.phone, mUserInfoEntry.phoneCode))
        else mPresenter.sendEmailSms(mUserInfoEntry.email ?: "")
    }

    /**
     * 验证短信请求
     */
    private fun checkSmsRequest(verifyCode: String) {

        if (mPopupDialog.getSelectPhoneState()) mPresenter.oldPhoneCodeVerifyCorrect(
                CheckOldPhoneSmsBodyEntry(mUserInfoEntry.phone, mUserInfoEntry.phoneCode, verifyCode))

        else mPresenter.verifyEmailCode(
                VerifyEmailBodyEntry(mUserInfoEntry.email ?: "",verifyCode))     //邮箱验证码校验

    }

    /**
     * Both send callbacks behave the same: a toast, then the verify button's own send handling.
     */
    override fun sendPhoneCodeSuccess(sendState: String?) {

        Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).apply { show() }
        btnVerify.sendVerifyCode()
    }

    override fun phoneCodeVerifySuccess() {

        // The user info goes on unchanged, and finish removes this screen from the back stack.
        startActivity<ResetPhoneActivity>("data" to mUserInfoEntry)
        setEnterAnimal(animal_right)
        finish()
    }

    override fun sendEmailCodeSuccess(sendState: String?) {

        Toast.makeText(this, "验证码发送成功", Toast.LENGTH_SHORT).apply { show() }
        btnVerify.sendVerifyCode()
    }

    override fun emailVerifyCodeSuccess() {

        startActivity<ResetPhoneActivity>("data" to mUserInfoEntry)
        setEnterAnimal(animal_right)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the verify button's runnable when the screen is destroyed.
        btnVerify.removeRunnable()
    }

}
